package com.lorrolix.common.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the in-app billing helper (IabHelper, the app's bridge to the store's billing
 * service). There is no store here: setup succeeds; product details come from the product list
 * billing-products.properties shipped with the game (sku.price, sku.title, sku.description);
 * answers come on the main thread. A purchase is answered by the store's purchase screen through
 * handleActivityResult, which hands the answer on to the purchase in flight: a paid answer carries
 * the purchase data signed by the store, checked against the app's public key; the stand-in's own
 * screen answers unpaid (canceled). A paid purchase is owned until it is consumed.
 */
public final class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	/** The request code that the purchase screen answers with. */
	public static final int PURCHASE_REQUEST_CODE = 10001;
	/** The extras of a paid answer: the purchase data (JSON with productId) and its signature. */
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final String publicKey;
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private String logTag = "IabHelper";
	private String flightType;
	private PurchaseFinishedListener flightListener;

	public IabHelper(Context context, String base64PublicKey) {
		this.publicKey = base64PublicKey;
	}

	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	public void startSetup(final SetupFinishedListener listener) {
		main.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(final List<String> skus, final QueryInventoryListener listener) {
		main.post(() -> {
			Inventory inventory = new Inventory();
			Properties products = new Properties();
			try (InputStream in = IabHelper.class.getResourceAsStream("/billing-products.properties")) {
				products.load(in);
			} catch (Exception e) {
				listener.onQueryInventoryFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No product list: " + e), inventory);
				return;
			}
			for (String sku : skus) {
				String price = products.getProperty(sku + ".price");
				if (price != null) {
					inventory.details.put(sku, new SkuDetails(sku, "inapp", price, products.getProperty(sku + ".title"),
							products.getProperty(sku + ".description")));
				}
			}
			inventory.purchases.putAll(owned);
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseFinishedListener listener,
			String extraData) {
		Log.d(logTag, "Launching purchase flow for " + sku);
		flightType = itemType;
		flightListener = listener;
		// The stand-in's purchase screen: nobody pays on it, so it answers canceled.
		main.post(() -> handleActivityResult(PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE || flightListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = flightListener;
		flightListener = null;
		String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		if (resultCode != Activity.RESULT_OK || json == null || signature == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid."), null);
			return true;
		}
		Purchase purchase;
		try {
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			check.update(json.getBytes("UTF-8"));
			if (!check.verify(Base64.decode(signature, Base64.DEFAULT))) {
				throw new SecurityException("bad signature");
			}
			purchase = new Purchase(flightType, new JSONObject(json).getString("productId"), json, signature);
		} catch (Exception e) {
			Log.d(logTag, "Purchase signature verification failed: " + e);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
			return true;
		}
		owned.put(purchase.sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		main.post(() -> {
			if (owned.remove(purchase.sku, purchase)) {
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.sku));
			} else {
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.sku));
			}
		});
	}

	/** Forgets the purchase in flight; its answer is no longer handed on. */
	public void dispose() {
		flightListener = null;
	}
}
