package com.neusoft.dcegame.activities.common;

import android.app.Dialog;
import android.view.View;

import com.neusoft.dcegame.DceGameApplication;

//内部点击监听
final class ResetGameClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final MenuCheckActivity activity;

	ResetGameClickListener(MenuCheckActivity activity,
			final Dialog paramDialog) {
		this.activity = activity;
		dialog = paramDialog;
	}

	/**
	 * Closes the dialog, clears all game state, calls the activity's clearGameRunning, then hides the
	 * return button because there is no game left to return to.
	 */
	@Override
	public final void onClick(final View paramView) {
		dialog.dismiss();
		DceGameApplication.resetAll();
		MenuCheckActivity.clearGameRunning(activity);
		activity.returnGameButton.setVisibility(View.GONE);
	}
}
