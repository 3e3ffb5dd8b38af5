/*
 * Back button of the enter screen, passed to onBackPressed so it behaves like the system back key.
 */
package com.neusoft.dcegame.activities.common;

import android.view.View;

final class EnterBackListener implements View.OnClickListener {

	final EnterGameActivity activity;
	
	EnterBackListener(EnterGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
