package com.elnevex.match3.core.utils;

/**
 * A passed level's record: its number, best score and stars.
 */
public final class LevelInfo {
	int level;
	int score;
	int starNum;

	/**
	 * With this constructor all fields stay 0.
	 */
	public LevelInfo() {
	}

	public LevelInfo(int level, int score, int starNum) {
		this.level = level;
		this.score = score;
		this.starNum = starNum;
	}

	public int getStars() {
		return starNum;
	}
}
