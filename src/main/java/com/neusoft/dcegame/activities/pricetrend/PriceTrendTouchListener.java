/*
 * Any touch on the replay overlay, whether down, move or up, posts message 7 to the replay handler
 * and consumes the event by returning true.
 */
package com.neusoft.dcegame.activities.pricetrend;

import android.view.MotionEvent;
import android.view.View;

final class PriceTrendTouchListener implements View.OnTouchListener {
	
	PriceTrendTouchListener(RePlayActivity activity){
		this.activity=activity;
	}
	final RePlayActivity activity;

	public final boolean onTouch(View v, MotionEvent event) {
		activity.handler.sendEmptyMessage(7);
		return true;
	}

}
