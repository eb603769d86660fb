/*
 * Runs in-app purchases through IabHelper and reports each outcome to an AdCallback. The
 * constructor starts helper setup, and on success the setup listener queries inventory for
 * skuList; InventoryHandler then caches the inventory and consumes anything already owned.
 * purchase launches the flow, PurchaseHandler receives its result and consumes the item, and
 * ConsumeHandler reports to the saved callback and clears it. The activity must forward its
 * results to onActivityResult for a purchase flow to finish. The three handler classes read and
 * write this object's package-visible fields directly.
 */
package com.lorrolix.common.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.billing.util.ConsumeFinishedListener;
import com.lorrolix.common.billing.util.IabHelper;
import com.lorrolix.common.billing.util.IabResult;
import com.lorrolix.common.billing.util.Inventory;
import com.lorrolix.common.billing.util.PurchaseFinishedListener;
import com.lorrolix.common.billing.util.QueryInventoryListener;
import com.lorrolix.common.billing.util.SetupFinishedListener;
import com.lorrolix.common.billing.util.SkuDetails;
import com.lorrolix.common.callback.SocialBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Billing bridge: dispose releases the helper, purchase buys a sku, and getSkuDetails reads cached sku
 * details.
 */
public final class BillingManager implements SocialBridge {
	IabHelper helper;
	String publicKey;;
	PurchaseFinishedListener purchaseListener = new PurchaseHandler(this);
	ConsumeFinishedListener consumeListener = new ConsumeHandler(this);
	QueryInventoryListener inventoryListener = new InventoryHandler(this);
	/**
	 * The single pending callback; a second purchase before the first finishes replaces it, so
	 * only the later caller hears the consume result.
	 */
	AdCallback callback;
	/**
	 * setupFinished is set whenever setup reports back, and setupSuccessful only when setup
	 * succeeded; neither flag is read in this class.
	 */
	boolean setupSuccessful;
	boolean setupFinished = false;
	Inventory inventory = null;
	Activity activity;
	List<String> skuList;

	public BillingManager(Activity activity, String publicKey, List<String> skuList) {
		this.activity = activity;
		this.publicKey = publicKey;
		this.skuList = skuList;

		this.helper = new IabHelper(activity, publicKey);
		this.helper.setLogTag("Billing");

		Log.d("Billing", "startSetup() - start.");
		try {
			this.helper.startSetup(new SetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					setupFinished = true;
					Log.d("Billing", "startSetup() - Setup finished.");
					if (result.isFailure()) {
						setupSuccessful = false;
					} else {
						setupSuccessful = true;
						// The inventory query runs only after a successful setup, so on failure
						// inventory stays null and getSkuDetails returns empty maps.
						helper.queryInventoryAsync(BillingManager.this.skuList, inventoryListener);
					}
				}
			});
		} catch (Exception e) {
			// A setup exception is only logged; the flags stay false and no inventory is loaded.
			Log.d("Billing", "startSetup() - error,e=" + e.getMessage());
		}
	}

	@Override
	public Map<String, String> getSkuDetails(String sku) {
		// Never returns null: the map stays empty until inventory has loaded, or when the sku was
		// not among those queried; otherwise it holds five string entries.
		Map<String, String> data = new HashMap<String, String>();

		if (this.inventory != null) {
			SkuDetails details = this.inventory.getSkuDetails(sku);
			if (details != null) {
				data.put("sku", details.getSku());
				data.put("type", details.getType());
				data.put("price", details.getPrice());
				data.put("title", details.getTitle());
				data.put("description", details.getDescription());
			}
		}
		return data;
	}

	@Override
	public void dispose() {

		// Disposes the helper and clears it; later purchase calls then throw and report "Failure!".
		Log.d("Billing", "dispose()");
		if (this.helper != null) {
			try {
				this.helper.dispose();
			} catch (Exception e) {
			}
			this.helper = null;
		}
	}

	@Override
	public void purchase(String sku, AdCallback callback) {
		Log.d("Billing", "launchPurchaseFlow() - sku=" + sku + ",callback=" + callback);

		this.callback = callback;

		try {
			// Every purchase uses the "inapp" type and an empty developer payload.
			this.helper.launchPurchaseFlow(this.activity, sku, "inapp", this.purchaseListener, "");
		} catch (Exception e) {
			Log.d("Billing", "launchPurchaseFlow() - sku=" + sku + ",e=" + e.getMessage());
			if (callback != null) {
				AdResult data = new AdResult();
				data.success = false;
				data.message = "Failure!";
				callback.onResult(data);
			}
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Object data) {
		Log.d("Billing", "handleActivityResult() -requestCode =" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
		// After dispose the helper is null, so results are declined by returning false.
		if (this.helper != null) {
			return this.helper.handleActivityResult(requestCode, resultCode, (Intent)data);
		}
		return false;
	}

}
