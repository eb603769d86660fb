/*
 * Callback contract for reporting level start, finish and failure, and single named events.
 */
package com.lorrolix.common.callback;

/**
 * 统计关卡信息
 * 
 * 
 */
public interface AnalyticsTracker {
	public void startLevel(String levelName);

	public void finishLevel(String levelName);

	public void failLevel(String levelName);

	public void onEvent(String eventId);
}
