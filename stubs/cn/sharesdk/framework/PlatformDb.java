package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's PlatformDb: a platform's stored sign-in (the user id and when it
 * expires, in epoch milliseconds), kept in the app's SharedPreferences until removeAccount.
 */
public final class PlatformDb {
	final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String getUserId() {
		return prefs.getString("userId", null);
	}

	public long getExpiresTime() {
		return prefs.getLong("expiresTime", 0);
	}
}
