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
	 * Starts a login on the platform side; the outcome is not returned here.
	 */
	void login();

	/** 分享 
	 * @param platformName  分享的平台名称
	 * */
	void share(String platformName, AdCallback shareCallback);

	/**
	 * Returns true when the bridge handled the activity result.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Object data);

	/** 获取指定平台的用户数据 */
	Map<String, String> getUserData(String platformName);
}
