package com.inmobi.commons;

import android.app.Activity;

/**
 * Stands in for the InMobi SDK's entry class (InMobi 4.x). There is no ad network to sign in to:
 * initialize keeps the app id, and an interstitial loads only under an initialized id.
 */
public final class InMobi {
	private static String appId;

	public static void initialize(Activity activity, String appId) {
		InMobi.appId = appId;
	}

	/** Whether initialize has been called with this app id. */
	public static boolean isInitialized(String appId) {
		return appId != null && appId.equals(InMobi.appId);
	}
}
