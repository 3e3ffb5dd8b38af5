/*
 * Handles the replay stop button by asking the activity to show its cancel-game dialog, passing
 * the activity itself as the argument.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 回放游戏停止按钮监听器
 */
final class ReplayActionListener implements View.OnClickListener {

	/**
	 * 外部类对象
	 */
	final RePlayActivity activity;
	
	/**
	 * 事件源Activity
	 */
	ReplayActionListener(RePlayActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.showCancelGameDialog(activity);
	}

}
