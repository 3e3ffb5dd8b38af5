/*
 * Ensure button of the cancel-game dialog, which dismisses it, resets all game state through
 * DceGameApplication.resetAll, opens the menu and finishes the game screen.
 */
package com.neusoft.dcegame.activities.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class ExitToMenuListener implements View.OnClickListener {

	final BaseActivity activity;
	private final Context context;
	
	ExitToMenuListener(BaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(View arg0) {
		// Dismissing before finish keeps the dialog from outliving its activity's window.
		activity.dialog.dismiss();
		Intent intent = new Intent();
		DceGameApplication.resetAll();
		context.startActivity(intent.setClass(
				context, MenuCheckActivity.class));
		activity.finish();
	}

}
