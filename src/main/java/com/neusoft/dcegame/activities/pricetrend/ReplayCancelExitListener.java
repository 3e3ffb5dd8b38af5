/*
 * Handles the cancel button of the ensure dialog that ReplayHandler builds for message 6: it
 * closes that dialog, resets all shared game state, opens the menu screen and finishes the replay
 * activity.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;

/**
 * 价格走势回放“返回主界面”按钮
 */
final class ReplayCancelExitListener implements View.OnClickListener {

	/**
	 * 事件源Handler
	 */
	final ReplayHandler owner;

	/**
	 * 价格走势回放Handler构造方法
	 */
	ReplayCancelExitListener(ReplayHandler owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.activity.tradeDialog.dismiss();
		DceGameApplication.resetAll();
		owner.activity.startActivity(
				new Intent().setClass(owner.activity,
								MenuCheckActivity.class));
		// Finishing drops the replay screen so Back from the menu does not land on it.
		owner.activity.finish();
	}

}
