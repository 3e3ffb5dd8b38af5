/*
 * Runs whenever the order dialog closes. It clears the global trading flag that was set when the
 * dialog opened and refreshes the call and put adapters.
 */
package com.neusoft.dcegame.activities.optiondealing;

import android.content.DialogInterface;

import com.neusoft.dcegame.DceGameApplication;

final class ShareOptionDismissListener implements DialogInterface.OnDismissListener{
	
	final ShareOptionDealHandler handler;
	
	ShareOptionDismissListener(ShareOptionDealHandler handler){
		this.handler = handler;
	}

	//dialog消失后
	@Override
	public final void onDismiss(DialogInterface dialog) {
		DceGameApplication.isTrading = false;
		handler.activity.callAdapter.refresh();
		handler.activity.putAdapter.refresh();
	}

}
