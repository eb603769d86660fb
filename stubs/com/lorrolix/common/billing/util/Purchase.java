package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's Purchase: a paid product.
 */
public final class Purchase {
	final String itemType;
	final String sku;

	Purchase(String itemType, String sku) {
		this.itemType = itemType;
		this.sku = sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + itemType + ": " + sku + ")";
	}
}
