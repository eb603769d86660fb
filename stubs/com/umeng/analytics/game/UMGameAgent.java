package com.umeng.analytics.game;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Stand-in for the Umeng game analytics SDK's level calls that UmengLevelTracker makes: each is
 * recorded to the log (tag "umeng").
 */
public class UMGameAgent extends MobclickAgent {

	/** A level started. */
	public static void startLevel(String level) {
		Log.i(TAG, "level start " + level);
	}

	/** A level finished. */
	public static void finishLevel(String level) {
		Log.i(TAG, "level finish " + level);
	}

	/** A level failed. */
	public static void failLevel(String level) {
		Log.i(TAG, "level fail " + level);
	}
}
