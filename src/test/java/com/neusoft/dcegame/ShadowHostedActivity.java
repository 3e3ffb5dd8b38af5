/*
 * Robolectric shadow for every Activity whose getParent reads the real activity's mParent field
 * through reflection, so a child started inside an activity group reports that group as its
 * parent.
 */
package com.neusoft.dcegame;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side host fix: Robolectric's ShadowActivity answers getParent() from its own field, so
 * an activity hosted by BaseActivityGroup would see no parent. This returns the real parent, as
 * on a device.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
