package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's Purchase: a paid product, with the store's signed
 * purchase data.
 */
public final class Purchase {
	final String itemType;
	final String sku;
	final String originalJson;
	final String signature;

	Purchase(String itemType, String sku, String originalJson, String signature) {
		this.itemType = itemType;
		this.sku = sku;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	@Override
	public String toString() {
		return "Purchase(type:" + itemType + "):" + originalJson;
	}
}
