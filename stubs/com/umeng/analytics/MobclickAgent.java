package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's event call that UmengLevelTracker makes: it is recorded
 * to the log (tag "umeng").
 */
public class MobclickAgent {
	protected static final String TAG = "umeng";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId + " in " + context.getPackageName());
	}
}
