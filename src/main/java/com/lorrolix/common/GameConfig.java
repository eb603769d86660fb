/*
 * Holds process-wide settings as public static fields that are not final, so any code can read
 * them and reassign them at startup; the values written here are only defaults. They cover the
 * design screen size, feature switches, asset folder prefixes, preference keys, and timing and
 * paging limits.
 */
package com.lorrolix.common;

public final class GameConfig {

	public static float designWidth = 480;//设计的屏幕宽度
	public static float designHeight = 800;//设计的屏幕高度

	public static boolean debugMode = false;//是否游戏测试模式
	public static boolean skipIntro = false;//是否跳过首页
	public static boolean fullscreen = false;//是否全屏
	public static boolean encryptedImages = true;
	public static boolean encryptedParticles = true;
	
	
	public static boolean showFps = true;
	
	public static boolean encodedPreferences = true;
	public static boolean encodedLevels = true;
	public static boolean offlineMode = false;//是否离线模式

	/**
	 * The folder prefixes end with a slash so a file name can be appended directly; stringsPath
	 * has no trailing slash.
	 */
	public static String imagePath = "image/";
	public static String soundPath = "sound/";
	public static String musicPath = "music/";
	public static String fontPath = "fnt/";
	public static String particlePath = "particle/";
	public static String stringsPath = "values/strings";
	public static String spinePath = "spine/";
	public static String assetPrefix = "";

	public static String gameSettingKey = "_gameSetting";
	public static String gameDataKey = "_gameData";

	public static String soundOnKey = "soundOn";
	public static String musicOnKey = "musicOn";

	/**
	 * 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours; the product is computed in int, where it
	 * fits, then widened to long.
	 */
	public static long saveIntervalMillis = 2 * 60 * 60 * 1000;//保存本地数据的周期
	public static long sessionTimeoutMillis = 2 * 60 * 60 * 1000;//session过期时间
	public static int httpTimeoutMillis = 10000;
	public static int pageSize = 10;
	
}
