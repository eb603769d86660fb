package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's purchase listener: told how a purchase ended, with
 * the purchase when it was paid.
 */
public interface PurchaseFinishedListener {
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
