/*
 * Holds an application id, a REST API key and a map of extra string parameters. putParam
 * overwrites an existing key, and getParam returns null for a key that was never put.
 */
package com.lorrolix.common.entity;

import java.util.HashMap;
import java.util.Map;

public final class BmobParams {
	private String applicationId;
	private String restApiKey;
	private Map<String, String> paraMap = new HashMap<String, String>();

	public final String getApplicationId() {
		return applicationId;
	}

	public final void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public final void putParam(String key, String value) {
		paraMap.put(key, value);
	}

	public final String getRestApiKey() {
		return restApiKey;
	}

	public final void setRestApiKey(String restApiKey) {
		this.restApiKey = restApiKey;
	}

	public final String getParam(String key) {
		return paraMap.get(key);
	}

	@Override
	public final String toString() {
		// The output includes the REST key and every extra parameter.
		return "BmobParams [applicationId=" + applicationId + ", restApiKey=" + restApiKey + ", paraMap=" + paraMap + "]";
	}
}
