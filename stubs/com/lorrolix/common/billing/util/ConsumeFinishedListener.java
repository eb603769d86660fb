package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's consume listener: told how consuming a purchase ended.
 */
public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, IabResult result);
}
