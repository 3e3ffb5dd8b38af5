/*
 * Click handler that closes the dialog passed in at construction; the activity it also holds plays
 * no part in the click.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Dialog;
import android.view.View;

// 内部点击事件
final class DismissDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	final MenuCheckActivity activity;

	DismissDialogClickListener(MenuCheckActivity activity,
			final Dialog paramDialog) {
		this.activity = activity;
		dialog = paramDialog;
	}

	@Override
	public final void onClick(final View paramView) {
		dialog.dismiss();
	}
}
