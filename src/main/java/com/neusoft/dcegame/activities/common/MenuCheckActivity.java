/*
 * Main menu that opens the game, the knowledge table or the ranking screen. It shows a
 * return-to-game button when launched with the isGameRunning extra set to true. gameRunning holds
 * that extra for the life of the screen and changes what the game button does, and the back key
 * asks for confirmation through an exit dialog.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.knowledge.KnowledgeTableActivity;
import com.neusoft.dcegame.activities.result.ResultRankingActivity;
import com.neusoft.dcegame.core.ActivityStack;

public class MenuCheckActivity extends Activity implements View.OnClickListener {

	private Button gameButton;
	private Button knowledgeButton;
	private Button recordButton;
	Button returnGameButton;
	boolean gameRunning;

	/**
	 * Static helper that clears gameRunning on the given menu instance. It does not hide
	 * returnGameButton.
	 */
	static void clearGameRunning(MenuCheckActivity activity) {
		activity.gameRunning = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.menu_check);
		gameRunning = getIntent().getBooleanExtra(
				"isGameRunning", false);
		returnGameButton = (Button) findViewById(R.id.mc_return_game_btn);
		// GONE rather than INVISIBLE, so the hidden button takes no layout space.
		if (gameRunning) {
			returnGameButton.setVisibility(View.VISIBLE);
		} else {
			returnGameButton.setVisibility(View.GONE);
		}
		returnGameButton
				.setOnClickListener(new CloseActivityClickListener(this));
		gameButton = (Button) findViewById(R.id.game_btn);
		gameButton.setOnClickListener(this);
		knowledgeButton = (Button) findViewById(R.id.knowledge_btn);
		knowledgeButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.record_btn);
		recordButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.game_btn:
			// With a game in progress, the game button asks first. The dialog offers cancelling
			// the game, returning to it or closing the dialog, and the break leaves the switch
			// before the remember check.
			if (gameRunning) {
				Dialog dialog = new Dialog(MenuCheckActivity.this,
						android.R.style.Theme_Panel);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.return_game_dialog);
				((Button) dialog.findViewById(R.id.cancel_game_btn))
						.setOnClickListener(new ResetGameClickListener(this,
								dialog));
				((Button) dialog.findViewById(R.id.return_game_btn))
						.setOnClickListener(new GoMainClickListener(this,
								dialog));
				((Button) dialog.findViewById(R.id.cancel_btn))
						.setOnClickListener(new DismissDialogClickListener(
								this, dialog));
				dialog.show();
				break;
			}
			// 判断是否"记住我"
			SharedPreferences pref = getSharedPreferences(
					"ENTER_GAME", MODE_PRIVATE);
			// 用来判断"记住我"
			boolean isChecked = pref.getBoolean("ischecked", false);
			// 如果含有"记住我"
			if (isChecked) {
				// ischecked is written only by EnterButtonListener, so after one remembered entry
				// the enter screen is skipped: true goes straight to the difficulty screen, and
				// false shows EnterGameActivity.
				intent.setClass(MenuCheckActivity.this,
						DifficultyCkeckActivtiy.class);
				this.startActivity(intent);
			} else {
				// 如果没有"记住我"
				intent.setClass(MenuCheckActivity.this,
						EnterGameActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.knowledge_btn:
			// 点击进入知识手册界面
			intent.setClass(MenuCheckActivity.this,
					KnowledgeTableActivity.class);
			this.startActivity(intent);
			break;
		case R.id.record_btn:
			// 点击进入游戏记录界面
			intent.putExtra("isGameRunning", gameRunning);
			intent.setClass(MenuCheckActivity.this, ResultRankingActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Back does not close the menu directly. It shows the exit_app dialog, whose cancel and ensure
	 * buttons get their own listeners.
	 */
	@Override
	public void onBackPressed() {

		Dialog dialog = new Dialog(MenuCheckActivity.this,
				android.R.style.Theme_Panel);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_app);
		((Button) dialog.findViewById(R.id.cancel))
				.setOnClickListener(new CancelDialogClickListener(this, dialog));
		((Button) dialog.findViewById(R.id.ensure))
				.setOnClickListener(new ExitAppClickListener(this, dialog));
		dialog.show();
	}
}
