package com.lorrolix.common;

/**
 * Receives the outcome of an asynchronous operation (a request, an ad, a purchase, a login).
 */
public interface AdCallback {
	/**
	 * The listeners here pass the same AdResult they were built with, not a copy.
	 */
	void onResult(AdResult result);
}
