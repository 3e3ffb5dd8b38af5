package com.neusoft.dcegame.activities.common;

import android.content.Context;
import android.view.View;

final class ShowPauseDialogListener implements View.OnClickListener {

	final BaseActivity activity;
	private final Context context;
	
	ShowPauseDialogListener(BaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onClick(View arg0) {
		// Unlike the cancel and help dialogs, this does not set isPaused.
		activity.showPauseDialog(context);
	}

}
