/*
 * Hands clicks on the attached view to GroupStrategyActivity's goBackToSource, the same way
 * OrderBackClickListener serves the order screen.
 */
package com.neusoft.dcegame.activities.combinedstrategy;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {
    final GroupStrategyActivity activity;

    ReturnClickListener(GroupStrategyActivity groupstrategyactivity)
    {
        activity = groupstrategyactivity;
    }

    @Override
    public final void onClick(View v)
	{
		activity.goBackToSource();
	}
}
