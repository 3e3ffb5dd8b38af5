/*
 * Closes the replay activity's game dialog, resets all shared game state, opens the menu screen
 * and finishes the replay activity so it is not left behind the menu.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;

/**
 * 价格走势回放“返回主界面”监听器
 */
final class ReplayExitToMenuListener implements View.OnClickListener {

	/**
	 * 事件源Activity
	 */
	final RePlayActivity activity;

	/**
	 * 构造方法
	 */
	ReplayExitToMenuListener(RePlayActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.gameDialog.dismiss();
		DceGameApplication.resetAll();
		activity.startActivity(
				new Intent().setClass(activity, MenuCheckActivity.class));
		// Finished after the menu start, so the menu is the screen shown next.
		activity.finish();
	}

}
