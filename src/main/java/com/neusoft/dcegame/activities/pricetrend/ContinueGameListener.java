/*
 * Closes the activity's dialog, opens the menu screen with an isGameRunning extra set to true,
 * then marks the game paused so the tick task leaves prices still while the menu is open.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.activities.common.MenuCheckActivity;

/**
 * 关闭对话框并进入菜单页面，游戏保持运行状态
 */
final class ContinueGameListener implements View.OnClickListener {
	
	/**
	 * 外部类对象
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 事件源Activity
	 */
	ContinueGameListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("isGameRunning", true);
		intent.setClass(activity, MenuCheckActivity.class);
		activity.startActivity(intent);
		// Stays true until a listener such as CancelDialogListener clears it.
		DceGameApplication.isPaused = true;
	}
	
}
