/*
 * Final results screen showing the equity of the last entry in DceGameApplication.assemblyList and
 * its gain over 100000 as a percentage. It then queues message 0 so DialogHandler builds the
 * ranking dialog. Each button calls a different reset before leaving: resetForExit for replay,
 * resetForLogin for a new game, resetAll for the menu. Back behaves like the menu button.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.pricetrend.RePlayActivity;
import com.neusoft.dcegame.core.ActivityStack;
import com.neusoft.dcegame.core.PriceCalculator;

public class FinishGameActivity extends Activity implements View.OnClickListener {
	private TextView makeMoneyText;// 赚取金额
	private TextView profitText;// 利润
	private Button replayButton;// 再来一盘
	private Button playAgainButton;// 新的人生
	private Button toHomeButton;// 回到首页
	Dialog dialog;// 排名弹出框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		setContentView(R.layout.finish_game);
		makeMoneyText = (TextView) findViewById(R.id.makeMoney);
		// Requires assemblyList to be non-empty, since only its last entry is read.
		makeMoneyText
				.setText((PriceCalculator.formatPrice(
						DceGameApplication.assemblyList.get(
								DceGameApplication.assemblyList.size() - 1)
								.getEquity()))
						+ "元");
		profitText = (TextView) findViewById(R.id.profit);
		// Dividing by 1000 gives the gain as a percent of 100000. For example, equity 120000 gives
		// (120000 - 100000) / 1000 = 20 before formatting, and a loss gives a negative value.
		profitText
				.setText((PriceCalculator.formatPrice(
						(DceGameApplication.assemblyList.get(
								DceGameApplication.assemblyList.size() - 1)
								.getEquity() - 100000) / 1000))
						+ "%");
		replayButton = (Button) findViewById(R.id.replay);
		playAgainButton = (Button) findViewById(R.id.playAgain);
		toHomeButton = (Button) findViewById(R.id.toHome);
		replayButton.setOnClickListener(this);
		playAgainButton.setOnClickListener(this);
		toHomeButton.setOnClickListener(this);
		openHandling();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.replay:
			// 再来一盘
			DceGameApplication.resetForExit();
			Intent intent = new Intent();
			intent.setClass(FinishGameActivity.this, RePlayActivity.class);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.playAgain:
			// 新的人生
			DceGameApplication.resetForLogin();
			Intent intent1 = new Intent();
			intent1.setClass(FinishGameActivity.this, MainActivityGroup.class);
			this.startActivity(intent1);
			this.finish();
			break;
		case R.id.toHome:
			// 回到首页
			DceGameApplication.resetAll();
			Intent intent2 = new Intent();
			intent2.setClass(FinishGameActivity.this, MenuCheckActivity.class);
			this.startActivity(intent2);
			this.finish();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		DceGameApplication.resetAll();
		Intent intent = new Intent();
		intent.setClass(FinishGameActivity.this, MenuCheckActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends message 0 only when no ranking dialog exists or it is hidden. The dialog is built
	 * later, when the main looper handles the message after onCreate returns.
	 */
	private void openHandling() {
		if (dialog == null || (dialog != null && !dialog.isShowing())) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Field initializers run before onCreate, so the handler exists when openHandling uses it even
	 * though it is declared last.
	 */
	private Handler handler = new DialogHandler(this);
}
