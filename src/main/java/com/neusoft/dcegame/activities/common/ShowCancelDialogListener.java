/*
 * Cancel button handler bound by BaseActivity.bindCancelButton. It pauses through the global flag
 * and has the activity build and show its cancel-game dialog.
 */
package com.neusoft.dcegame.activities.common;

import android.content.Context;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class ShowCancelDialogListener implements View.OnClickListener {

	final BaseActivity activity;
	private final Context context;
	
	ShowCancelDialogListener(BaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(View arg0) {
		// Sets the global isPaused flag, which DismissCancelDialogListener clears again.
		DceGameApplication.isPaused = true;
		activity.showCancelDialog(context);
	}

}
