/*
 * Cancel button of the cancel-game dialog, which clears the isPaused flag that
 * ShowCancelDialogListener set and then dismisses the activity's current dialog.
 */
package com.neusoft.dcegame.activities.common;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class DismissCancelDialogListener implements View.OnClickListener {

	final BaseActivity activity;
	
	DismissCancelDialogListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		DceGameApplication.isPaused = false;
		activity.dialog.dismiss();
	}

}
