/*
 * Handles the ensure button of the dialog shown for message 6: it closes that dialog and starts
 * the replay timer the handler stopped.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 价格走势回放“确定”按钮
 */
final class ReplayEnsureListener implements View.OnClickListener {

	/**
	 * 事件源Handler
	 */
	final ReplayHandler owner;

	/**
	 * 价格走势回放Handler构造方法
	 */
	ReplayEnsureListener(ReplayHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.tradeDialog.dismiss();
		owner.activity.startTimer();
	}

}
