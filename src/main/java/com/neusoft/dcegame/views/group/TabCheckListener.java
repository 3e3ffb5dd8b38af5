/*
 * Reacts to a change of checked tab: saves the leaving tab's current activity class, moves the
 * white highlight to the new button, records the new id and index, and opens the new tab unless
 * showActivity is already opening it.
 */
package com.neusoft.dcegame.views.group;

import android.widget.RadioGroup;

import com.neusoft.dcegame.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	 final BaseActivityGroup group ;
	TabCheckListener(BaseActivityGroup group){
		this.group=group;
	}
		@Override
		public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		group.activityClasses.put(
                group.checkedId, group.getCurrentActivity().getClass());
		group.radioButtons[group.currentTabIndex].setTextColor(group.getResources().getColor(R.color.tab_txt_color));
        group.currentTabIndex = (Integer) group.idToIndex.get(checkedId);
        group.radioButtons[(Integer) group.idToIndex.get(
                checkedId)].setTextColor(group.getResources().getColor(R.color.white));
			group.checkedId = checkedId;
			// True only on a real switch, so the click event from the same tap skips its reload.
			group.tabChanging = !group.suppressSwitch;
		if (!group.suppressSwitch) {
			group.setTabClass(checkedId);
			group.replaceActivity(group.tabIntent);
		} else {
			group.suppressSwitch = false;
		}
	}

}
