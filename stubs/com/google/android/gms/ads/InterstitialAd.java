package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Google Mobile Ads' InterstitialAd (Google Play services ads). There is no ad
 * network here: a load reports back through the listener, on the main thread, loaded only when a
 * test has made an ad ready with fill(), otherwise failed with no fill; a loaded ad shows once.
 */
public final class InterstitialAd {
	private static int ready;
	private static int shown;

	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		main.post(() -> {
			// A missing ad unit id only fails the load here; Google's InterstitialAd throws
			// IllegalStateException instead.
			if (adUnitId != null && ready > 0) {
				ready--;
				loaded = true;
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(AdRequest.NO_AD);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		shown++;
		main.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}

	/** For tests: the network has one more ad to serve. */
	public static void fill() {
		ready++;
	}

	/** How many interstitials have been shown. */
	public static int shown() {
		return shown;
	}
}
