package com.lorrolix.common.callback;

/**
 * 统计关卡信息
 * 
 * 
 */
public interface AnalyticsTracker {
	/**
	 * Each method reports one level event by name to the analytics backend.
	 */
	public void startLevel2(String levelName);

	public void finishLevel2(String levelName);

	public void failLevel2(String levelName);

	public void onEvent2(String eventId);
}
