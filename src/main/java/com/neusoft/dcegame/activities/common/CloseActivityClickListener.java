/*
 * Click handler that finishes the given activity on tap, so the user returns to the screen below
 * it.
 */
package com.neusoft.dcegame.activities.common;

import android.view.View;

// 内部点击监听
final class CloseActivityClickListener implements View.OnClickListener {
	final MenuCheckActivity activity;

	CloseActivityClickListener(MenuCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
