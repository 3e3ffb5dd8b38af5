/*
 * Sends the difficulty screen's back button through onBackPressed, so both back paths reach the
 * menu the same way.
 */
package com.neusoft.dcegame.activities.common;

import android.view.View;

final class DifficultyBackListener implements View.OnClickListener {
	
	final DifficultyCkeckActivtiy activity;
	
	DifficultyBackListener(DifficultyCkeckActivtiy activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
	
}
