package com.lorrolix.common.entity;

/**
 * One online setting (a row of the backend's OnlineConfig table): a key such as RATE_PAGE_URL and
 * its value.
 */
public class OnlineConfig {
	/**
	 * No setters; both fields are filled only by reflection, such as Gson parsing.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
