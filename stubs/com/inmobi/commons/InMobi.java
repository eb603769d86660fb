package com.inmobi.commons;

import android.app.Activity;

/**
 * Stands in for the InMobi SDK's entry class (InMobi 4.x). There is no ad network to sign in to:
 * initialize does nothing.
 */
public final class InMobi {
	public static void initialize(Activity activity, String appId) {
	}
}
