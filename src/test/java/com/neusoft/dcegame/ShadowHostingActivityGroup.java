/*
 * Robolectric shadow for ActivityGroup whose getCurrentActivity asks the group's own
 * LocalActivityManager, so the child that manager last started is what tab code and tests see as
 * current.
 */
package com.neusoft.dcegame;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Test-side host fix: Robolectric's ShadowActivityGroup answers getCurrentActivity() from a field
 * of its own that nothing fills, so BaseActivityGroup's tabs would see no current child. This
 * answers from the group's LocalActivityManager, as on a device.
 */
@Implements(ActivityGroup.class)
public class ShadowHostingActivityGroup extends ShadowActivityGroup {

	@Implementation
	@Override
	protected Activity getCurrentActivity() {
		return ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
	}
}
