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
	public static float scaleY = 1f;

	/** Analytics event sent when a chat is opened from the leaderboard. */
	public static String FONT_CHARS = "open_chat";
	/** Analytics events of the coin shop: a reward video started, its reward received. */
	public static String ga_step_watch_ad = "ga_step_watch_ad";
	public static String ga_step_reward_recieve = "ga_step_reward_recieve";

	/**
	 * Sharing a screenshot: it is saved as SHARE_TOKEN_TIME + millis + SHARE_TOKEN_ID, then
	 * compressed with JPEG quality SHARE_TITLE to the name with the tokens swapped for the values.
	 */
	public static String SHARE_TOKEN_TIME = "screenshot_";
	public static String SHARE_TOKEN_ID = ".png";
	public static String SHARE_VALUE_TIME = "share_";
	public static String SHARE_VALUE_ID = ".jpg";
	public static int SHARE_TITLE = 80;
}
