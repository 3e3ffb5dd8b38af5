/*
 * Hard choice that sets currentPage to 2, so the help dialog shows its second text, and opens
 * MainActivityGroup without finishing the difficulty screen.
 */
package com.neusoft.dcegame.activities.common;

import android.content.Intent;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

final class HardDifficultyListener implements View.OnClickListener {
	
	final DifficultyCkeckActivtiy activity;
	
	HardDifficultyListener(DifficultyCkeckActivtiy activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		DceGameApplication.currentPage = 2;
		Intent intent = new Intent();
		intent.setClass(activity, MainActivityGroup.class);
		activity.startActivity(intent);
	}

}
