/*
 * Splash screen that clears stored hold positions through DceGameApplication.deleteHoldPositions,
 * then fades its view in while SplashAnimationListener receives the animation events.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ActivityStack;

public class StartActivity extends Activity {

	// Opens the main menu and closes the splash screen
	static void goToMenu(StartActivity activity) {
		activity.startActivity(new Intent(activity, MenuCheckActivity.class));
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		DceGameApplication.deleteHoldPositions();
		// 动画效果
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(2000);
		view.startAnimation(animation);
		// Attaching the listener right after startAnimation still catches the start and end,
		// because the animation only runs on later draw passes after onCreate returns.
		animation.setAnimationListener(new SplashAnimationListener(this));
	}
}
