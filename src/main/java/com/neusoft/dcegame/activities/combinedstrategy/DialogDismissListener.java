/*
 * Closes the Dialog it was built with when the attached view is clicked;
 * GroupStrategyOrderActivity attaches it to the return button of its preview chart dialog.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final GroupStrategyOrderActivity activity;

	DialogDismissListener(GroupStrategyOrderActivity groupstrategyorderactivity,
			Dialog dialog) {
		activity = groupstrategyorderactivity;

		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}
