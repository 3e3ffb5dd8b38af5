/*
 * Help button handler bound by BaseActivity.bindHelpButton. It pauses the game, builds a help
 * dialog into the activity's shared dialog field in place of any earlier reference, and fills one
 * text by difficulty.
 */
package com.neusoft.dcegame.activities.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.dcegame.DceGameApplication;
import com.neusoft.dcegame.R;

final class ShowHelpDialogListener implements View.OnClickListener {

	final BaseActivity activity;
	private final Context context;
	
	ShowHelpDialogListener(BaseActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void onClick(View arg0) {
		DceGameApplication.isPaused = true;
		activity.dialog = new Dialog(context,
				android.R.style.Theme_Panel);
		activity.dialog.setCancelable(false);
		activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// currentPage 1 selects help_title_txt_msg3, and any other value, such as 2 from the hard
		// choice, selects help_title_txt_msg4. The lookup below needs the layout set first,
		// because findViewById searches the content view.
		activity.dialog.setContentView(R.layout.help_dialog);
		((TextView) activity.dialog.findViewById(R.id.help_title_txt_msg3))
				.setText(DceGameApplication.currentPage == 1 ? context.getResources()
						.getString(R.string.help_title_txt_msg3) : context.getResources()
						.getString(R.string.help_title_txt_msg4));
		((Button) activity.dialog.findViewById(R.id.ensure))
				.setOnClickListener(new DismissHelpDialogListener(this));
		// isPaused stays true until DismissHelpDialogListener clears it. The dialog is not
		// cancelable, so only ensure closes it.
		activity.dialog.show();
	}

}
