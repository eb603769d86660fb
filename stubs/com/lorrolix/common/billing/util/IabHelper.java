package com.lorrolix.common.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stands in for the in-app billing helper (IabHelper), the app's bridge to the store's billing
 * service. There is no store here: setup succeeds; product details come from the product list
 * billing-products.properties shipped with the game (sku.price, sku.title, sku.description);
 * answers come on the main thread. A purchase opens the stand-in's purchase screen, which answers
 * through handleActivityResult to the purchase in flight: unpaid, unless a test's own call to
 * setPaid has set it paid. A paid purchase is owned until it is consumed.
 */
public final class IabHelper {
	static final int OK = 0;
	static final int NOT_PAID = 1;
	static final int NO_PRODUCT_LIST = 2;
	static final int NOT_OWNED = 3;
	/** The request code that the stand-in's purchase screen answers with. */
	static final int PURCHASE_SCREEN = 1;

	private static boolean paid;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private String logTag = "IabHelper";
	private String flightType;
	private String flightSku;
	private PurchaseFinishedListener flightListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: whether the stand-in's purchase screen answers paid. */
	public static void setPaid(boolean paid) {
		IabHelper.paid = paid;
	}

	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	public void startSetup(final SetupFinishedListener listener) {
		main.post(() -> listener.onIabSetupFinished(new IabResult(OK, "set up")));
	}

	public void queryInventoryAsync(final List<String> skus, final QueryInventoryListener listener) {
		main.post(() -> {
			Inventory inventory = new Inventory();
			Properties products = new Properties();
			try (InputStream in = IabHelper.class.getResourceAsStream("/billing-products.properties")) {
				products.load(in);
			} catch (Exception e) {
				listener.onQueryInventoryFinished(new IabResult(NO_PRODUCT_LIST, "no product list: " + e), inventory);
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
			listener.onQueryInventoryFinished(new IabResult(OK, "products listed"), inventory);
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, String itemType, PurchaseFinishedListener listener,
			String extraData) {
		Log.d(logTag, "purchase screen for " + sku);
		flightType = itemType;
		flightSku = sku;
		flightListener = listener;
		final int answer = paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		main.post(() -> handleActivityResult(PURCHASE_SCREEN, answer, null));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_SCREEN || flightListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = flightListener;
		flightListener = null;
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(NOT_PAID, "not paid"), null);
			return true;
		}
		Purchase purchase = new Purchase(flightType, flightSku);
		owned.put(purchase.sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(OK, "paid"), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		main.post(() -> {
			if (owned.remove(purchase.sku, purchase)) {
				listener.onConsumeFinished(purchase, new IabResult(OK, "consumed " + purchase.sku));
			} else {
				listener.onConsumeFinished(purchase, new IabResult(NOT_OWNED, "not owned: " + purchase.sku));
			}
		});
	}

	/** Forgets the purchase in flight; its answer is no longer handed on. */
	public void dispose() {
		flightListener = null;
	}
}
