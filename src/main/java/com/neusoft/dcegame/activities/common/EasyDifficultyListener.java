/*
 * Easy choice that sets currentPage to 1, which ShowHelpDialogListener checks to pick its help
 * text, and opens MainActivityGroup without finishing the difficulty screen.
 */
package com.neusoft.dcegame.activities.common;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class EasyDifficultyListener implements View.OnClickListener {
	
	final DifficultyCkeckActivtiy activity;
	
	EasyDifficultyListener(DifficultyCkeckActivtiy activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		DceGameApplication.currentPage = 1;
		Intent intent = new Intent();
		intent.setClass(activity, MainActivityGroup.class);
		activity.startActivity(intent);
	}
	
}
