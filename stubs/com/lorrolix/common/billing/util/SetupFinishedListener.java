package com.lorrolix.common.billing.util;

/**
 * Stands in for the in-app billing helper's setup listener: told once setup has finished.
 */
public interface SetupFinishedListener {
	void onIabSetupFinished(IabResult result);
}
