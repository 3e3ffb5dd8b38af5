/*
 * Pause dialog's ensure button, which dismisses the dialog and opens the menu marked as having a
 * running game.
 */
package com.neusoft.dcegame.activities.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ReturnToGameMenuListener implements View.OnClickListener {

	final BaseActivity activity;
	private final Context context;
	
	ReturnToGameMenuListener(BaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(View arg0) {
		activity.dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("isGameRunning", true);
		intent.setClass(context, MenuCheckActivity.class);
		// MenuCheckActivity is not a BaseActivity, so BaseActivity.startActivity hands this to the
		// platform, and the game is not finished.
		activity.startActivity(intent);
	}

}
