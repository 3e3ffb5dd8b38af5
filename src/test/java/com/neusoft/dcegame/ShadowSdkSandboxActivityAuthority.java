/*
 * Static shadow of the hidden SdkSandboxActivityAuthority class, marked as outside the public SDK,
 * whose isSdkSandboxActivityIntent answers false for every context and intent, so every tab child
 * is treated as an ordinary activity.
 */
package com.neusoft.dcegame;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side host fix: SDK 35 asks this hidden class whether an activity belongs to the SDK
 * sandbox before LocalActivityManager can start a tab's child; under Robolectric the question
 * throws. No activity of this app is a sandbox activity.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
