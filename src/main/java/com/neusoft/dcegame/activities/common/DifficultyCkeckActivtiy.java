/*
 * Difficulty screen where each choice sets DceGameApplication.currentPage (easy 1, hard 2) and
 * opens MainActivityGroup, while back returns to the menu.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.ActivityStack;

public class DifficultyCkeckActivtiy extends Activity {

	private Button easyButton;
	private Button hardButton;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.difficulty_check);
		easyButton = (Button) findViewById(R.id.difficulty_btn1);
		hardButton = (Button) findViewById(R.id.difficulty_btn2);
		easyButton.setOnClickListener(new EasyDifficultyListener(this));
		hardButton.setOnClickListener(new HardDifficultyListener(this));
		backButton = (Button) findViewById(R.id.difficulty_back_btn);
		backButton.setOnClickListener(new DifficultyBackListener(this));
	}
	
	/**
	 * Back opens a fresh MenuCheckActivity and finishes this screen instead of the default
	 * behavior. The difficulty listeners do not finish this screen, so it stays below the game.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(DifficultyCkeckActivtiy.this, MenuCheckActivity.class);
		this.startActivity(intent);
		this.finish();
	}
}
