/*
 * Entry screen reached from the menu when no remember choice is stored. Its checkbox, enter button
 * and back button are wired to listener classes in this package.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ActivityStack;

public class EnterGameActivity extends Activity {
	private Button enterButton;
	private Button backButton;
	private CheckBox checkBox;
	/**
	 * Written by RememberCheckListener and read by EnterButtonListener when enter is pressed. It
	 * starts false, so an untouched box stores nothing.
	 */
	boolean rememberChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.enter_game);
		checkBox = (CheckBox) findViewById(R.id.enter_checkbox);
		checkBox.setOnCheckedChangeListener(new RememberCheckListener(this));
		enterButton = (Button) findViewById(R.id.enter_btn);
		enterButton.setOnClickListener(new EnterButtonListener(this));
		backButton = (Button) findViewById(R.id.enter_back_btn);
		backButton.setOnClickListener(new EnterBackListener(this));
	}

	/**
	 * Back opens a new menu and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(EnterGameActivity.this, MenuCheckActivity.class);
		startActivity(intent);
		finish();
	}
}
