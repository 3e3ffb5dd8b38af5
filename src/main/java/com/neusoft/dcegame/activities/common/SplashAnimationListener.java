package com.neusoft.dcegame.activities.common;

import android.view.animation.Animation;

// 内部动画监听
final class SplashAnimationListener implements Animation.AnimationListener {
	final StartActivity activity;

	SplashAnimationListener(StartActivity activity) {
		this.activity = activity;
	}

	/**
	 * When the splash animation ends, control passes to StartActivity's goToMenu. Start and
	 * repeat need no handling.
	 */
	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		StartActivity.goToMenu(this.activity);
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
	}
}
