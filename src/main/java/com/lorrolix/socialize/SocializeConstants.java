/*
 * Shared module name and durations in milliseconds, with the hour and the session timeout derived
 * from one day.
 */
package com.lorrolix.socialize;

/**
 * 平台公共常量
 */
public final class SocializeConstants {
	//模块名称
	public static String MODULE_NAME = "socialize";
	public static long TEN_DAYS_MILLIS = 864000000;
	public static long ONE_DAY_MILLIS = 86400000;
	/**
	 * 86400000 / 24 = 3600000 ms; the session timeout reuses this value.
	 */
	public static long ONE_HOUR_MILLIS = ONE_DAY_MILLIS / 24;
	public static long SESSION_TIMEOUT_MILLIS = ONE_HOUR_MILLIS;
}
