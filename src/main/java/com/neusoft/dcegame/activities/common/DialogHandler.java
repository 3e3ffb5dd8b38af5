/*
 * Builds the ranking dialog for FinishGameActivity when message 0 arrives. It stores the dialog in
 * the activity's dialog field and wires its ensure button to RankingSaveClickListener with the
 * player name field, and other message codes are ignored.
 */
package com.neusoft.dcegame.activities.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.views.fixheadtable.ContractDialogFactory;

final class DialogHandler extends Handler {
	
	final FinishGameActivity activity;
	
	DialogHandler(FinishGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dialog = ContractDialogFactory.create(activity);
			Button ensure = (Button) activity.dialog
					.findViewById(R.id.ensure);
			EditText playerEdt = (EditText) activity.dialog
					.findViewById(R.id.playerNameEdt);
			ensure.setOnClickListener(new RankingSaveClickListener(
					this, playerEdt));
			break;
		}
	}
}
