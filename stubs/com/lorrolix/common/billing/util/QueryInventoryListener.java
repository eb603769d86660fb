package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's inventory listener: told the product details and
 * owned purchases once the query has finished.
 */
public interface QueryInventoryListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
