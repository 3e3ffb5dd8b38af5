/*
 * Cancel button of the pause dialog, which only dismisses whichever dialog the activity currently
 * holds in its dialog field.
 */
package com.neusoft.dcegame.activities.common;

import android.view.View;

final class DismissPauseDialogListener implements View.OnClickListener {

	final BaseActivity activity;
	DismissPauseDialogListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		// Leaves isPaused untouched, matching ShowPauseDialogListener.
		activity.dialog.dismiss();
	}

}
