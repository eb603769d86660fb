package com.unity3d.ads.android;

/**
 * Stands in for Unity Ads' IUnityAdsListener (Unity Ads 1.x): what the video ads report.
 */
public interface IUnityAdsListener {
	void onFetchCompleted();

	void onFetchFailed();

	void onHide();

	void onShow();

	void onVideoCompleted(String itemKey, boolean skipped);

	void onVideoStarted();
}
