package com.lorrolix.common.callback;

import com.lorrolix.common.AdCallback;

import java.util.Map;

/**
 * socialBridge
 * 
 * 
 */
public interface SocialBridge {
	/**
	 * Releases the billing helper; later purchases report failure.
	 */
	void dispose();

	/** 购买 
	 * @param sku  购买的商品
	 * */
	void purchase(String sku, AdCallback callback);

	/**
	 * Returns true when the bridge handled the activity result.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Object data);

	/** 获取指定商品的详情 */
	Map<String, String> getSkuDetails(String sku);
}
