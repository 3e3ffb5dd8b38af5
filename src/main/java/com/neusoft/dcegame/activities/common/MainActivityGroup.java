/*
 * Defines the four tabs of the game container, hosting PriceTrendActivity,
 * ShareOptionDealActivity, GroupStrategyMenuActivity and HolePositionActivity in that order.
 */
package com.neusoft.dcegame.activities.common;

import com.neusoft.dcegame.R;
import com.neusoft.dcegame.activities.combinedstrategy.GroupStrategyMenuActivity;
import com.neusoft.dcegame.activities.optiondealing.ShareOptionDealActivity;
import com.neusoft.dcegame.activities.position.HolePositionActivity;
import com.neusoft.dcegame.activities.pricetrend.PriceTrendActivity;
import com.neusoft.dcegame.views.group.BaseActivityGroup;

import java.util.HashMap;

public class MainActivityGroup extends BaseActivityGroup {

	/**
	 * Titles, classes and radio ids are matched by position, so index 0 in each names the same
	 * tab. Adding or reordering a tab means changing all three arrays and buildTabMap together.
	 */
	@Override
	protected final String[] getTabTitles() {
		return new String[] { getString(R.string.bottom_zs),
				getString(R.string.bottom_mm), getString(R.string.bottom_cl),
				getString(R.string.bottom_cc) };
	}

	@Override
	public final Class[] getTabClasses() {
		return new Class[] { PriceTrendActivity.class,
				ShareOptionDealActivity.class, GroupStrategyMenuActivity.class,
				HolePositionActivity.class };
	}

	@Override
	protected final int[] getRadioIds() {
		return new int[] { R.id.activity_group_radioButton0,
				R.id.activity_group_radioButton1,
				R.id.activity_group_radioButton2,
				R.id.activity_group_radioButton3 };
	}

	/**
	 * Maps each radio button id to its index in the arrays above. For example,
	 * activity_group_radioButton2 maps to 2 and so to GroupStrategyMenuActivity.
	 */
	@Override
	protected final HashMap buildTabMap() {
		HashMap map = new HashMap();
		map.put(R.id.activity_group_radioButton0, 0);
		map.put(R.id.activity_group_radioButton1, 1);
		map.put(R.id.activity_group_radioButton2, 2);
		map.put(R.id.activity_group_radioButton3, 3);
		return map;
	}
}
