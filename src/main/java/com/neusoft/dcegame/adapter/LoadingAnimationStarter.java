/*
 * Starts the given AnimationDrawable from a pre-draw callback, so it runs once the view is about
 * to draw. It returns true so each draw pass goes ahead.
 */
package com.neusoft.dcegame.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

final class LoadingAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	final HoldPositionAdapter host;

	private final AnimationDrawable drawable;

	LoadingAnimationStarter(HoldPositionAdapter host, AnimationDrawable drawable) {
		this.host = host;
		 this.drawable = drawable;
	}

	@Override
	public final boolean onPreDraw() {
        drawable.start();
		// Returning false would cancel the current draw pass.
		return true;
	}
}
