/*
 * Handles the end of a purchase flow. After dispose or a failed purchase it reports a failure to
 * the pending callback and returns without clearing it. On success it only starts consumption, and
 * the caller's success result comes later from ConsumeHandler.
 */
package com.lorrolix.common.billing;

import android.util.Log;

import com.lorrolix.common.AdResult;
import com.lorrolix.common.billing.util.IabResult;
import com.lorrolix.common.billing.util.Purchase;
import com.lorrolix.common.billing.util.PurchaseFinishedListener;

final class PurchaseHandler implements PurchaseFinishedListener {
	final BillingManager manager;

	PurchaseHandler(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		AdResult data = new AdResult();
		data.success = false;
		data.message = "Purchase Failure.";

		Log.d("Billing", "Purchase finished: " + result + ", purchase: " + purchase);

		if (this.manager.helper == null) {
			data.message = "mHelper disposed";
			if ((!data.success) && (this.manager.callback != null)) {
				this.manager.callback.onResult(data);
			}
			return;
		}

		if (result.isFailure()) {
			// The result text is embedded, so the caller sees the helper's reason for the failure.
			data.message = "Error purchasing: " + result;
			if ((!data.success) && (this.manager.callback != null)) {
				this.manager.callback.onResult(data);
			}
			return;
		}

		// Consuming at once makes every product purchasable again; the caller gets no result until
		// consumption finishes.
		this.manager.helper.consumeAsync(purchase, this.manager.consumeListener);
	}
}
