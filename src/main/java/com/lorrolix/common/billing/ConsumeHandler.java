/*
 * Turns a finished consumption into an AdResult for the billing callback. It starts from a failure
 * result, upgrades it on success, reports to the pending callback if there is one and then clears
 * it, so each purchase hears one result. Consumptions started by the startup inventory check
 * usually arrive with no callback set and report to no one.
 */
package com.lorrolix.common.billing;

import android.util.Log;

import com.lorrolix.common.AdResult;
import com.lorrolix.common.billing.util.ConsumeFinishedListener;
import com.lorrolix.common.billing.util.IabResult;
import com.lorrolix.common.billing.util.Purchase;

final class ConsumeHandler implements ConsumeFinishedListener {
	final BillingManager manager;

	ConsumeHandler(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Log.d("Billing", "mConsumeFinishedListener...");

		AdResult cData = new AdResult();
		cData.success = false;
		cData.message = "Consume Failure!";

		Log.d("Billing", "Consumption finished. Purchase: " + purchase + ", result: " + result);

		if (result.isSuccess()) {
			Log.d("Billing", "mConsumeFinishedListener,result.isSuccess()");
			cData.success = true;
			cData.message = "Success!";
		}

		if (this.manager.callback != null) {
			Log.d("Billing", "mConsumeFinishedListener,callback,cData=" + cData);
			this.manager.callback.onResult(cData);
		}
		// Cleared even when already null, so a later unrelated consumption cannot report to a
		// finished purchase's caller.
		this.manager.callback = null;

		Log.d("Billing", "End consumption flow.");
	}
}
