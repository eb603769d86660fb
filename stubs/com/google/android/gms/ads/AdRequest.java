package com.google.android.gms.ads;

/**
 * Stands in for Google Mobile Ads' AdRequest (Google Play services ads): a request with no
 * targeting, made by its Builder.
 */
public final class AdRequest {
	/** The code a load reports when no ad is there to serve. */
	public static final int NO_AD = 1;

	AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
