package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's IabResult: a response code (0 is OK) and its
 * message.
 */
public final class IabResult {
	final int response;
	final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
