package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdListener (Google Play services ads): the events an
 * interstitial reports, each doing nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
