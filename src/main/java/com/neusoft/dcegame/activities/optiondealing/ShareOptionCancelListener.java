/*
 * Closes the order dialog when its cancel button is pressed, which also fires the dialog's dismiss
 * listener.
 */
package com.neusoft.dcegame.activities.optiondealing;

import android.view.View;

final class ShareOptionCancelListener implements View.OnClickListener {
	
	final ShareOptionDealHandler handler;
	
	ShareOptionCancelListener(ShareOptionDealHandler handler){
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		handler.activity.orderDialog.dismiss();
	}

}
