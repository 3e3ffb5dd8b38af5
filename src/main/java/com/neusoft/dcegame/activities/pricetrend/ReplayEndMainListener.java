package com.neusoft.dcegame.activities.pricetrend;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.MainActivityGroup;

/**
 * 价格走势回放“再玩一次”按钮
 */
final class ReplayEndMainListener implements View.OnClickListener {

	/**
	 * 事件源Handler
	 */
	final ReplayHandler owner;

	/**
	 * 价格走势回放Handler构造方法
	 */
	ReplayEndMainListener(ReplayHandler owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.activity.confirmDialog.dismiss();
		// resetForLogin is used here rather than resetAll. The replay screen is finished so that
		// Back does not return to it.
		DceGameApplication.resetForLogin();
		Intent intent = new Intent();
		intent.setClass(owner.activity, MainActivityGroup.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}

}
