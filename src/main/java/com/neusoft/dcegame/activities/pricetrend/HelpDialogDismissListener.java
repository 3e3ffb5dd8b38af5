/*
 * Closes the help dialog that HelpDialogShowListener built and restarts the replay timer that
 * listener stopped before showing it.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

/**
 * 关闭帮助对话框
 */
final class HelpDialogDismissListener implements View.OnClickListener {
	
	/**
	 * 外部类对象
	 */
	final HelpDialogShowListener owner;
	
	/**
	 * 事件源Listener
	 */
	HelpDialogDismissListener(HelpDialogShowListener owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		owner.activity.gameDialog.dismiss();
		// Starting only after the dismiss means replay ticks never run while the help panel is up.
		owner.activity.startTimer();
	}
}
