/*
 * Recomputes the order amount whenever the hands field changes, by forwarding each edit to the
 * deal activity reached through the handler.
 */
package com.neusoft.dcegame.activities.optiondealing;

import android.text.Editable;
import android.text.TextWatcher;

final class HandsTextWatcher implements TextWatcher {
	
	final ShareOptionDealHandler handler;
	
	HandsTextWatcher(ShareOptionDealHandler handler){
		this.handler = handler;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs on every edit, including deletions, so updateAmount sees empty or partial hand
		// counts too.
		handler.activity.updateAmount();
	}

}
