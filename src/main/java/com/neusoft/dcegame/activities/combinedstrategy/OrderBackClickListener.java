/*
 * Routes the back button of GroupStrategyOrderActivity to its goBackToSource, the same path
 * onBackPressed takes.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.view.View;

final class OrderBackClickListener implements View.OnClickListener {
	final GroupStrategyOrderActivity activity;

	OrderBackClickListener(GroupStrategyOrderActivity groupstrategyorderactivity) {
		activity = groupstrategyorderactivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.goBackToSource();
	}
	
}
