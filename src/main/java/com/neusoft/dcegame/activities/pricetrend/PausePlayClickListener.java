/*
 * A click on the pause button opens the replay's pause dialog, which also stops the playback
 * timer.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.View;

final class PausePlayClickListener implements View.OnClickListener {
	
	final RePlayActivity activity;
	
	PausePlayClickListener(RePlayActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showPauseDialog();
	}

}
