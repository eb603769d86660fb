package com.elnevex.match3;

/**
 * Settings of the match-3 game itself (com.lorrolix.common.GameConfig holds the shared ones).
 */
public final class GameConfig {
	/** Log tag of the game. */
	public static String TAG = "match3";

	/** Number of level files (map/level_001 .. level_NNN). */
	public static int levelCount = 10;
	/** The last level; after it play wraps back to level 1. */
	public static int maxLevel = levelCount;

	/** Scale of the 100x100 board tile on the 720x1280 design size. */
	public static float scaleX = 1f;
	/**
	 * With both scales at 1 the tile stays 100x100 design units.
	 */
	public static float scaleY = 1f;

	/** Analytics event sent when a chat is opened from the leaderboard. */
	public static String OPEN_CHAT_EVENT = "open_chat";
	/** Analytics events of the coin shop: a reward video started, its reward received. */
	public static String ga_step_watch_ad = "ga_step_watch_ad";
	/**
	 * These names are sent exactly as written, so changing a value sends the event under a new
	 * name.
	 */
	public static String ga_step_reward_recieve = "ga_step_reward_recieve";

	/**
	 * Sharing a screenshot: it is saved as SCREENSHOT_PREFIX + millis + SCREENSHOT_SUFFIX, then
	 * compressed with JPEG quality SHARE_JPEG_QUALITY to the name with SHARE_PREFIX and SHARE_SUFFIX
	 * in their place.
	 */
	public static String SCREENSHOT_PREFIX = "screenshot_";
	public static String SCREENSHOT_SUFFIX = ".png";
	/**
	 * Only the prefix and suffix differ between the two files. For example, screenshot_12345.png
	 * becomes share_12345.jpg, and the millis tie them together.
	 */
	public static String SHARE_PREFIX = "share_";
	public static String SHARE_SUFFIX = ".jpg";
	public static int SHARE_JPEG_QUALITY = 80;
}
