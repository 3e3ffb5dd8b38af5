/*
 * Exit action for a dialog button: it dismisses the dialog, calls ActivityStack.finishAll to close
 * the tracked activities, then ends the app by killing its own process and calling System.exit(0).
 */
package com.neusoft.dcegame.activities.common;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

import com.neusoft.dcegame.core.ActivityStack;

//内部点击监听
final class ExitAppClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final MenuCheckActivity activity;

	ExitAppClickListener(MenuCheckActivity activity,final Dialog paramDialog) {
		this.activity = activity;
		dialog = paramDialog;
	}
	@Override
	public final void onClick(final View paramView) {
		dialog.dismiss();
		ActivityStack.getInstance();
    	ActivityStack.finishAll();
    	Process.killProcess(Process.myPid());
    	System.exit(0);
	}
}
