/*
 * Copies the enter screen's remember checkbox into EnterGameActivity.rememberChecked on every
 * change. Nothing is stored until enter is pressed.
 */
package com.neusoft.dcegame.activities.common;

import android.widget.CompoundButton;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

	final EnterGameActivity activity;
	
	RememberCheckListener(EnterGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.rememberChecked = isChecked;
	}

}
