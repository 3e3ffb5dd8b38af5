/*
 * Replays again from the replay-end dialog: it closes the dialog, calls resetForExit on the shared
 * state, posts message 0 with the resulting rowCount and message 1 so time, progress and charts
 * redraw, then restarts the timer.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

/**
 * 价格走势回放“重新回放”按钮
 */
final class ReplayEndReSeeListener implements View.OnClickListener {

	/**
	 * 事件源Handler
	 */
	final ReplayHandler owner;
	
	/**
	 * 价格走势回放Handler构造方法
	 */
	ReplayEndReSeeListener(ReplayHandler owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.activity.confirmDialog.dismiss();
		DceGameApplication.resetForExit();
		// Message 0 reads rowCount from arg1 to set the time text and progress bar.
		owner.activity.handler.obtainMessage(0, DceGameApplication.rowCount, 0).sendToTarget();
		owner.activity.handler
				.sendEmptyMessage(1);
		owner.activity.startTimer();
	}
}
