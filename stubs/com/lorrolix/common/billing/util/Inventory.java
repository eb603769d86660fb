package com.lorrolix.common.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the in-app billing helper's Inventory: the details of the queried products and
 * the purchases owned and not yet consumed.
 */
public final class Inventory {
	final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return details.get(sku);
	}

	/** The skus of the owned purchases of this item type. */
	public List<String> getAllPurchases(String itemType) {
		List<String> skus = new ArrayList<String>();
		for (Purchase p : purchases.values()) {
			if (p.itemType.equals(itemType)) skus.add(p.sku);
		}
		return skus;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
