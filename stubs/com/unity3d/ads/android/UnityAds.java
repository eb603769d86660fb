package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Unity Ads' UnityAds (Unity Ads 1.x). There is no ad network here: init reports
 * the fetch through the listener, on the main thread, completed only when a test has made a video
 * ready with fill(); a ready video plays once to its end (shown, started, completed, hidden).
 */
public final class UnityAds {
	private static int ready;
	private static IUnityAdsListener listener;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		UnityAds.listener = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (ready > 0) {
				listener.onFetchCompleted();
			} else {
				listener.onFetchFailed();
			}
		});
	}

	public static boolean canShow() {
		return listener != null && ready > 0;
	}

	public static void show() {
		if (!canShow()) {
			return;
		}
		ready--;
		final IUnityAdsListener l = listener;
		new Handler(Looper.getMainLooper()).post(() -> {
			l.onShow();
			l.onVideoStarted();
			l.onVideoCompleted("rewardedVideo", false);
			l.onHide();
		});
	}

	/** For tests: the network has one more video to serve. */
	public static void fill() {
		ready++;
	}
}
