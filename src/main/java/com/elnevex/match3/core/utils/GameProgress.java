/*
 * Keeps the player's progress (level records, coins, lives, booster counts, daily ad views) and
 * decides a level's outcome from its pass condition and play state. Level records are read from
 * SocializeContext.storage while a login reports logged in, and otherwise from EncodedPreferences,
 * where saveLevelRecord writes "score|stars" under the level number. Coins, lives, boosters and ad
 * counts live in SettingsStore. judgeLevel relies on isTargetReached, and the highest passed level
 * decides booster unlocking.
 */
package com.elnevex.match3.core.utils;

import com.lorrolix.common.utils.EncodedPreferences;
import com.lorrolix.common.utils.SettingsStore;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.JudgeResult;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.socialize.LevelRecord;
import com.elnevex.socialize.SocializeContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public final class GameProgress {

	/**
	 * Counts consecutive records from level 1 and stops at the first gap, so records for levels 1,
	 * 2 and 4 give 2.
	 */
	public static int getHighestPassedLevel() {
		if (SocializeContext.login != null && SocializeContext.login.isLoggedIn()) {
			int lastPassedLevel = 0;
			for (int lvl = 1; lvl <= GameConfig.maxLevel; lvl++) {
				LevelRecord levelRecord = SocializeContext.storage.loadLevelData(lvl);
				if (levelRecord == null) {
					break;
				}
				lastPassedLevel = lvl;
			}
			return lastPassedLevel;
		} else {
			int lastPassedLevel = 0;
			for (int lvl = 1; lvl <= GameConfig.maxLevel; lvl++) {
				String levelRecordStr = EncodedPreferences.getInstance().getString(lvl + "");
				if (levelRecordStr == null || "".equals(levelRecordStr)) {
					break;
				}
				lastPassedLevel = lvl;
			}
			return lastPassedLevel;
		}
	}

	public static void saveLevelRecord(LevelInfo levelInfo) {
		int levelNo = levelInfo.level;
		int score = levelInfo.score;
		int starNum = levelInfo.starNum;
		// Level 12 with score 1500 and 3 stars is stored as key "12" with value "1500|3", the form
		// getLevelRecord splits back.
		EncodedPreferences.getInstance().putString(String.valueOf(levelNo), score + "|" + starNum);
	}

	public static LevelInfo getLevelRecord(int levelNo) {
		LevelInfo info = null;
		if (SocializeContext.login != null && SocializeContext.login.isLoggedIn()) {
			LevelRecord levelRecord = SocializeContext.storage.loadLevelData(levelNo);
			if (levelRecord != null) {
				info = new LevelInfo();
				info.score = levelRecord.getScore();
				info.starNum = levelRecord.getStarNum();
			}
		} else {
			String levelRecordStr = EncodedPreferences.getInstance().getString(levelNo + "");
			if (levelRecordStr == null || "".equals(levelRecordStr)) {
				return null;
			}
			String[] split = levelRecordStr.split("\\|");
			// A value without exactly one "|" counts as no record; a non-numeric part throws
			// NumberFormatException from parseInt.
			if (split == null || split.length != 2) {
				return null;
			}
			info = new LevelInfo();
			info.score = Integer.parseInt(split[0]);
			info.starNum = Integer.parseInt(split[1]);
			info.level = levelNo;
		}

		return info;
	}

	public static int getBestScore(int levelNo) {
		int retScore = 0;
		LevelInfo levelRecord = getLevelRecord(levelNo);
		if (levelRecord != null) {
			return levelRecord.score;
		}
		return retScore;
	}

	public static int getLevelReward(int levelNo, int starNum) {
		int coins = 0;
		LevelInfo levelRecord = getLevelRecord(levelNo);
		// A first clear pays 100, 70 or 50 coins for 3, 2 or fewer stars, and a level that already
		// has a record pays 20, so this must run before the new record is saved.
		if (levelRecord == null) {
			if (starNum == 3) {
				coins = 100;
			} else if (starNum == 2) {
				coins = 70;
			} else {
				coins = 50;
			}
		} else {
			coins = 20;
		}
		return coins;
	}

	public static JudgeResult judgeLevel(PassCondition passCondition, PlayState playState) {
		JudgeResult retVal = JudgeResult.goOn;
		// A time limit takes priority over a move limit, and a level with neither stays goOn.
		// While time is left, met targets give gift; while moves are left, they give reward; once
		// the limit is used up the result is success or fail.
		if (passCondition.getTimeLimit() > 0) {// 限时关卡
			if (playState.getLeftTimeSeconds() > 0) {// 鼓励关卡
				retVal = isTargetReached(passCondition, playState) ? JudgeResult.gift : JudgeResult.goOn;
			} else {// 时间用完
				retVal = isTargetReached(passCondition, playState) ? JudgeResult.success : JudgeResult.fail;
			}
		} else if (passCondition.getMoveLimit() > 0) {// 限步关卡
			if (playState.getLeftMoveCount() > 0) {// 额外奖励关卡
				retVal = isTargetReached(passCondition, playState) ? JudgeResult.reward : JudgeResult.goOn;
			} else {// 步数用完
				retVal = isTargetReached(passCondition, playState) ? JudgeResult.success : JudgeResult.fail;
			}
		}
		return retVal;
	}

	private static boolean isTargetReached(PassCondition passCondition, PlayState playState) {
		boolean retVal = true;
		Integer scoreTarget = passCondition.getTargetCount(PassConditionType.targetScore.getType());
		// The score target, when present, is checked first, and a shortfall fails at once.
		if (scoreTarget != null && playState.getCurrScore() < scoreTarget) {
			retVal = false;
		} else {
			if (passCondition.getTargetMap() != null) {
				Map<String, Integer> targetMap = passCondition.getTargetMap();
				boolean allMatch = true;
				Map<String, Integer> collectMap = playState.getCollectMap();
				Iterator<String> keySet = targetMap.keySet().iterator();
				while (keySet.hasNext()) {
					String type = keySet.next();
					Integer targetCount = targetMap.get(type);
					Integer collectCount = collectMap.get(type);
					// The entry for the score type is compared with the current score instead of
					// the collect map.
					if (PassConditionType.targetScore.getType().equals(type)) {
						targetCount = passCondition.getTargetCount(type);
						collectCount = playState.getCurrScore();
					}
					// A type never collected counts as not reached, even when its target is 0.
					if (collectCount == null || collectCount < targetCount) {
						allMatch = false;
						break;
					}
				}
				if (!allMatch) {
					retVal = false;
				}
			}
		}
		return retVal;
	}

	public static int getRemainingAdsToday() {
		String dateFmt = "yyyyMMdd";
		SimpleDateFormat format = new SimpleDateFormat(dateFmt);
		String curDate = format.format(new Date());
		// Views are counted under a key per local calendar day, "watchAd_" followed by yyyyMMdd,
		// so the count restarts each day; the result is 5 minus the views, floored at 0.
		int watchedAds = SettingsStore.getInstance().getInt("watchAd_" + curDate);
		int maxAds = 5;
		int retval = maxAds - watchedAds;
		return retval < 0 ? 0 : retval;
	}

	public static int getCoins() {
		return SettingsStore.getInstance().getInt("myCoins");
	}

	public static void setCoins(int coins) {
		SettingsStore.getInstance().putInt("myCoins", coins);
	}

	public static int getLives() {
		return SettingsStore.getInstance().getInt("myLives");
	}

	public static void increaseAdWatchCount() {
		String dateFmt = "yyyyMMdd";
		SimpleDateFormat format = new SimpleDateFormat(dateFmt);
		String curDate = format.format(new Date());
		int watchedAds = SettingsStore.getInstance().getInt("watchAd_" + curDate);
		watchedAds++;
		SettingsStore.getInstance().putInt("watchAd_" + curDate, watchedAds);
	}

	public static void setLives(int lives) {
		SettingsStore.getInstance().putInt("myLives", lives);

	}

	public static int getBoosterCount(BoosterType boosterType) {
		return SettingsStore.getInstance().getInt(boosterType.getCode());
	}

	public static void setBoosterCount(BoosterType boosterType, int count) {
		SettingsStore.getInstance().putInt(boosterType.getCode(), count);
	}

	public static boolean isBoosterUnlocked(BoosterType boosterType) {
		int highestPassedLevel = getHighestPassedLevel();
		// Unlocks once the next level to play reaches the booster's unlock level: unlock level 5
		// with highest passed 4 gives true.
		if (highestPassedLevel + 1 >= boosterType.getUnlockedLevel()) {
			return true;
		}
		return false;
	}

	public static void addLives(int lives) {
		int currentLives = getLives();
		int newLives = currentLives + lives;
		// Lives are capped at 5, e.g. 4 plus 3 stores 5.
		if (newLives > 5) {
			newLives = 5;
		}
		setLives(newLives);
	}
}
