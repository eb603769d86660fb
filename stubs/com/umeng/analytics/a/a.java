package com.umeng.analytics.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's level and event calls, under the SDK's packed names that
 * UmengLevelTracker calls: each is recorded to the log (tag "umeng").
 */
public final class a {
	private static final String TAG = "umeng";

	/** A level started. */
	public static void a(String level) {
		Log.i(TAG, "level start " + level);
	}

	/** A level finished. */
	public static void b(String level) {
		Log.i(TAG, "level finish " + level);
	}

	/** A level failed. */
	public static void c(String level) {
		Log.i(TAG, "level fail " + level);
	}

	public static void a(Context context, String eventId) {
		Log.i(TAG, "event " + eventId + " in " + context.getPackageName());
	}
}
