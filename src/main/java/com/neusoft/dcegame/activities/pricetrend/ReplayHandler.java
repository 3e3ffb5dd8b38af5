/*
 * Applies replay view updates and dialogs on the thread the handler was created on, taking
 * messages that ReplayTickTask and the listeners post. Message 0 sets remaining time and progress,
 * 1 redraws the price and equity charts from the shared series, 3 shows fund and equity for one
 * step, 4 shows a toast, 5 blanks the action text, and 6, 7 and 8 build dialogs whose buttons get
 * listeners holding this handler. Message 6 stops the timer outright; 7 and 8 first check that
 * their dialog is not already showing.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;
import com.neusoft.dcegame.core.PriceCalculator;
import com.neusoft.dcegame.views.fixheadtable.ContractDialogFactory;

/**
 * 消息处理Handler
 */
final class ReplayHandler extends Handler {
	
	/**
	 * 外部类对象
	 */
	final RePlayActivity activity;
	
	/**
	 * 事件源Activity
	 */
	ReplayHandler(RePlayActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理回放界面的刷新及对话框消息
	 */
	@Override
	public void handleMessage(Message msg) {
		// Codes with no case, such as 2, do nothing.
		switch (msg.what) {
		// 刷新时间进度
		case 0:
			// arg1 is the rowCount of the step the tick played (the tick counts rowCount down
			// before this runs).
			activity.timeText.setText(activity
					.formatRemainingTime(msg.arg1));
			// Share of steps played as a whole percent, truncated: with defaultRowCount 200 and
			// arg1 150, (200 - 150) / 200 * 100 = 25. The float casts keep integer division from
			// yielding 0.
			int progress = (int) (((float) (DceGameApplication.defaultRowCount - msg.arg1) / (float) DceGameApplication.defaultRowCount) * 100);
			activity.progressBar
					.setProgress(progress);
			break;
		// Each chart is handed the whole shared series, its start and end indexes are reset, and
		// invalidate then requests a redraw.
		case 1:
			activity.priceTrendView
					.setData(DceGameApplication.shownPriceSeries);
			activity.priceTrendView.resetStartIndex();
			activity.priceTrendView.setEndIndex();
			activity.priceTrendView.invalidate();
			// 刷新权益
			activity.equityView.setData(DceGameApplication.replayEquityHistory);
			activity.equityView.resetStartIndex();
			activity.equityView.setEndIndex();
			activity.equityView.invalidate();
			break;
		case 3:
			// Skipped when no data is loaded. arg1 is the step the tick played (the tick moves
			// stepIndex on before this runs); it must be below the list size.
			if ((null != DceGameApplication.assemblyList)
					&& (DceGameApplication.assemblyList.size() > 0)) {
				// setValueColor takes the figure with both its value and title views, so both are
				// coloured from the same step entry.
				activity.setValueColor(DceGameApplication.assemblyList
						.get(msg.arg1)
						.getAvailableCapital(),
						activity.fundText, activity.fundTitleText);
				activity.setValueColor(DceGameApplication.assemblyList
						.get(msg.arg1).getEquity(),
						activity.equityText, activity.equityTitleText);
				activity.fundText
						.setText(PriceCalculator
								.formatPrice(DceGameApplication.assemblyList
										.get(msg.arg1)
										.getAvailableCapital()));
				activity.equityText
						.setText(PriceCalculator
								.formatPrice(DceGameApplication.assemblyList
										.get(msg.arg1)
										.getEquity()));
			}
			break;
		case 4:
			// msg.obj must be a String or the cast throws ClassCastException.
			activity.showToast((String) msg.obj);
			break;
		case 5:
			// An empty string blanks the action message line without hiding the view.
			activity.actionMsgText.setText("");
			break;
		case 6:
			// onResume has already started the timer; the replay waits for this dialog's ensure.
			activity.stopTimer();
			Dialog ensureReplayDialog = new Dialog(activity,
					android.R.style.Theme_Panel);
			ensureReplayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ensureReplayDialog.setContentView(R.layout.ensure_replay_game);
			ensureReplayDialog.show();
			// Kept as tradeDialog so ReplayEnsureListener and ReplayCancelExitListener can dismiss
			// it through this handler.
			activity.tradeDialog = ensureReplayDialog;
			// Made non-cancelable once shown, so only the ensure or cancel button closes it.
			activity.tradeDialog.setCancelable(false);
			Button btnRestart = (Button) activity.tradeDialog
					.findViewById(R.id.ensure);
			btnRestart.setOnClickListener(new ReplayEnsureListener(this));
			Button btnExit = (Button) activity.tradeDialog
					.findViewById(R.id.cancel);
			btnExit.setOnClickListener(new ReplayCancelExitListener(this));
			break;
		case 7:
			// Builds the exit dialog only when none exists or the last one is no longer showing,
			// so repeated message 7 posts do not stack dialogs; the timer is stopped only in that
			// case.
			if (null == activity.endDialog
					|| ((null != activity.endDialog) && (!activity.endDialog
							.isShowing()))) {
				activity.stopTimer();
				activity.endDialog = ContractDialogFactory
						.createExitDialog(activity);
				activity.endDialog.setCancelable(false);
				Button btnExitToMenu = (Button) activity.endDialog
						.findViewById(R.id.ensure);
				btnExitToMenu.setOnClickListener(new EndDialogExitListener(this));
				Button btnResume = (Button) activity.endDialog
						.findViewById(R.id.cancel);
				btnResume.setOnClickListener(new EndDialogResumeListener(this));
			}
			break;
		case 8:
			// Skipped once the activity is marked destroyed, since a message 8 can still be queued
			// after the screen is gone, and skipped while a replay-end dialog is already showing.
			if (!activity.destroyed
					&& (null == activity.confirmDialog || ((null != activity.confirmDialog) && (!activity.confirmDialog
							.isShowing())))) {
				Dialog replayEndDialog = new Dialog(activity,
						android.R.style.Theme_Panel);
				replayEndDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				replayEndDialog.setContentView(R.layout.game_replay_end);
				replayEndDialog.show();
				// Kept as confirmDialog so the home, replay-again and play-again listeners can
				// dismiss it, and so the next message 8 sees it showing.
				activity.confirmDialog = replayEndDialog;
				activity.confirmDialog.setCancelable(false);
				Button btnEnsure = (Button) activity.confirmDialog
						.findViewById(R.id.toHome);
				btnEnsure.setOnClickListener(new ReplayEndHomeListener(this));
				Button btnReSee = (Button) activity.confirmDialog
						.findViewById(R.id.reSee);
				btnReSee.setOnClickListener(new ReplayEndReSeeListener(this));
				Button btnPlayAgain = (Button) activity.confirmDialog
						.findViewById(R.id.playAgain);
				btnPlayAgain.setOnClickListener(new ReplayEndMainListener(this));
			}
			break;
		}
	}

}
