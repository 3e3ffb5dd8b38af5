/*
 * Pauses the replay and shows a help dialog: the timer is stopped first, then a new untitled,
 * non-cancelable panel is built from the help layout, its title text is picked by the current
 * page, and its ensure button gets a HelpDialogDismissListener that closes it and restarts the
 * timer.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;

/**
 * 帮助按钮对应的功能
 */
final class HelpDialogShowListener implements View.OnClickListener {
	
	/**
	 * 外部类对象
	 */
	final RePlayActivity activity;
	
	/**
	 * 事件源Activity
	 */
	HelpDialogShowListener(RePlayActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		activity.stopTimer();
		activity.gameDialog = new Dialog(activity,
				android.R.style.Theme_Panel);
		activity.gameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.gameDialog.setContentView(R.layout.help_dialog);
		// Non-cancelable, so the ensure button is the only way out, and that button is also what
		// restarts the timer.
		activity.gameDialog.setCancelable(false);
		TextView helpTitle = (TextView) activity.gameDialog
				.findViewById(R.id.help_title_txt_msg3);
		// Page 1 shows the msg3 title string; any other page value, for example 2, shows msg4.
		helpTitle
				.setText(DceGameApplication.currentPage == 1 ? activity
						.getResources()
						.getString(R.string.help_title_txt_msg3) : activity
						.getResources()
						.getString(R.string.help_title_txt_msg4));
		Button btnEnter = (Button) activity.gameDialog
				.findViewById(R.id.ensure);
		btnEnter.setOnClickListener(new HelpDialogDismissListener(this));
		activity.gameDialog.show();
	}
	
}
