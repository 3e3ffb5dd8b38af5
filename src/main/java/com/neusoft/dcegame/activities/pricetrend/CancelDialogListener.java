/*
 * Handles the continue-game button by closing the activity's dialog and clearing the shared pause
 * flag, so PriceTrendTickTask, which skips every run while paused, goes on advancing prices.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

/**
 * 点击“继续游戏”按钮
 */
final class CancelDialogListener implements View.OnClickListener {
	
	/**
	 * 事件源Activity
	 */
	final PriceTrendActivity activity;
	
	/**
	 * 构造方法
	 */
	CancelDialogListener(PriceTrendActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		DceGameApplication.isPaused = false;
	}

}
