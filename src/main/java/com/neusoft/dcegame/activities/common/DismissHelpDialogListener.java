/*
 * Ensure button of the help dialog, which clears isPaused and dismisses the dialog that
 * ShowHelpDialogListener stored in its activity.
 */
package com.neusoft.dcegame.activities.common;

import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class DismissHelpDialogListener implements View.OnClickListener {

	final ShowHelpDialogListener owner;
	DismissHelpDialogListener(ShowHelpDialogListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View arg0) {
		DceGameApplication.isPaused = false;
		owner.activity.dialog.dismiss();
	}

}
