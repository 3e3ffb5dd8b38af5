/*
 * Reacts to the two radio buttons of GroupStrategyActivity: the checked one turns white, the other
 * black, and selectedStrategy becomes "0" or "1".
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.widget.RadioGroup;

import com.neusoft.dcegame.R;

final class ModeCheckedListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final GroupStrategyActivity activity;

	ModeCheckedListener(GroupStrategyActivity groupstrategyactivity) {
		activity = groupstrategyactivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		default:
			break;

		case R.id.zhcl_radioButton0:
			activity.firstRadio.setTextColor(activity.getResources().getColor(
					R.color.white));
			activity.secondRadio.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.selectedStrategy = "0";
			break;

		case R.id.zhcl_radioButton1:
			activity.secondRadio.setTextColor(activity.getResources().getColor(
					R.color.white));
			activity.firstRadio.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.selectedStrategy = "1";
			break;
		}
		// Also runs for other ids with selectedStrategy unchanged; strategyFlag "3" and
		// selectedStrategy "1" give "31".
		activity.showStrategy(activity.strategyFlag + activity.selectedStrategy);
	}
}
