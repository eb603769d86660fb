package com.inmobi.monetization;

/**
 * Stands in for InMobi's IMErrorCode (InMobi 4.x): why an interstitial failed to load.
 */
public enum IMErrorCode {
	NO_FILL
}
