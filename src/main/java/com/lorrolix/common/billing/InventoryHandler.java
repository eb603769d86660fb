/*
 * Receives the startup inventory query, caches its result on the manager for sku lookups, and
 * consumes every owned in-app purchase through the manager's helper so the items can be bought
 * again; each consumption then reports through ConsumeHandler.
 */
package com.lorrolix.common.billing;

import android.util.Log;

import com.lorrolix.common.billing.util.Inventory;
import com.lorrolix.common.billing.util.IabResult;
import com.lorrolix.common.billing.util.Purchase;
import com.lorrolix.common.billing.util.QueryInventoryListener;

import java.util.List;

final class InventoryHandler implements QueryInventoryListener {
	final BillingManager manager;

	InventoryHandler(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

		Log.d("Billing", "Query inventory finished.inventory=" + inventory);

		// Stored before the checks, so getSkuDetails can use details even when the query failed.
		this.manager.inventory = inventory;

		// Stops here after dispose or a failed query, so nothing is consumed.
		if ((this.manager.helper == null) || (result.isFailure())) {
			return;
		}

		List<String> skus = inventory.getAllPurchases("inapp");

		Log.d("Billing", "Query inventory ,list=" + skus);

		// Consume every owned in-app item
		if ((skus != null) && (skus.size() > 0)) {
			for (String sku : skus) {
				Purchase purchase = inventory.getPurchase(sku);
				// Owned skus that have no Purchase record are skipped.
				if (purchase != null) {
					Log.d("Billing", "We have " + sku + ", Consuming it.");
					this.manager.helper.consumeAsync(purchase, this.manager.consumeListener);
				}
			}
		}
		Log.d("Billing", "Initial inventory query finished; enabling main UI.");
	}
}
