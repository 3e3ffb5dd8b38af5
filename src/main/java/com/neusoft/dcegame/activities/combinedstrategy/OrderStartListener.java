/*
 * Opens GroupStrategyOrderActivity from GroupStrategyActivity; while DceGameApplication.hasLoaded
 * is set it only shows a toast instead.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.neusoft.dcegame.DceGameApplication;

final class OrderStartListener implements View.OnClickListener {
	final GroupStrategyActivity activity;

	OrderStartListener(GroupStrategyActivity groupstrategyactivity) {
		activity = groupstrategyactivity;
	}

	@Override
	public final void onClick(View v) {
		if (DceGameApplication.hasLoaded) {
			Toast.makeText(activity, "期权已到期", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// strategyFlag "2" plus selectedStrategy "1" gives flag "21", which showContracts
			// parses; selectedStrategy also indexes optionNames for strategyName.
			intent.putExtra("flag", activity.strategyFlag + activity.selectedStrategy);
			intent.putExtra("strategyName",
					activity.optionNames[Integer.parseInt(activity.selectedStrategy)]);
			intent.setClass(activity, GroupStrategyOrderActivity.class);
			activity.startActivity(intent);
		}
	}
}
