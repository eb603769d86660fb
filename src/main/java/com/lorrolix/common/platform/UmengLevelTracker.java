/*
 * Forwards level progress to the Umeng game agent and named events to MobclickAgent, printing each
 * call to standard output.
 */
package com.lorrolix.common.platform;

import android.app.Activity;

import com.lorrolix.common.callback.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

public final class UmengLevelTracker implements AnalyticsTracker {
	private Activity activity;

	public UmengLevelTracker(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void startLevel(String levelName) {
		// Any exception from the analytics call is printed and swallowed, so tracking never breaks
		// the game's own flow.
		try {
			System.out.println("startLevel() - level=" + levelName);
			UMGameAgent.startLevel(levelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 完成关卡 */
	@Override
	public final void finishLevel(String levelName) {
		try {
			System.out.println("finishLevel() - level=" + levelName);
			UMGameAgent.finishLevel(levelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 失败关卡 */
	@Override
	public final void failLevel(String levelName) {
		try {
			System.out.println("failLevel() - level=" + levelName);
			UMGameAgent.failLevel(levelName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onEvent(String eventId) {
		try {
			System.out.println("onEvent() - eventId=" + eventId);
			// Events need the activity as context; level calls go through static agent methods
			// without one.
			MobclickAgent.onEvent(activity, eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
