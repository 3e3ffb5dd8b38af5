/*
 * Click handler for the replay end dialog's resume button; through its ReplayHandler it closes the
 * dialog on the handler's activity and restarts that activity's timer.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 价格走势回放“继续回放”按钮
 */
final class EndDialogResumeListener implements View.OnClickListener {

	/**
	 * 事件源Handler
	 */
	final ReplayHandler owner;
	
	/**
	 * 价格走势回放Handler构造方法
	 */
	EndDialogResumeListener(ReplayHandler owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.activity.endDialog.dismiss();
		// Message 7 stopped the timer when this dialog opened; restarting it resumes the replay.
		owner.activity.startTimer();
	}

}
