package com.inmobi.monetization;

import java.util.Map;

/**
 * Stands in for InMobi's IMInterstitialListener (InMobi 4.x): the events an interstitial reports.
 */
public interface IMInterstitialListener {
	void onDismissInterstitialScreen(IMInterstitial interstitial);

	void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode);

	void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);

	void onInterstitialLoaded(IMInterstitial interstitial);

	void onLeaveApplication(IMInterstitial interstitial);

	void onShowInterstitialScreen(IMInterstitial interstitial);
}
