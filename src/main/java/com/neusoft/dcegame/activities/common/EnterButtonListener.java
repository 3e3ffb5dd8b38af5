/*
 * Enter button. When the remember box is checked, it stores ischecked=true in the ENTER_GAME
 * preferences, which MenuCheckActivity reads to skip the enter screen next time, and then it opens
 * the difficulty screen.
 */
package com.neusoft.dcegame.activities.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

final class EnterButtonListener implements View.OnClickListener {
	
	final EnterGameActivity activity;
	
	EnterButtonListener(EnterGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.rememberChecked) {
			SharedPreferences pref = activity.getSharedPreferences(
					"ENTER_GAME", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("ischecked", true);
			editor.commit();
		}

		Intent intent = new Intent();
		intent.setClass(activity, DifficultyCkeckActivtiy.class);
		activity.startActivity(intent);
	}
	
}
