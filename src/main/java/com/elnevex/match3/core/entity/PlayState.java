/*
 * Mutable progress for the level being played: score, best score, remaining moves and time, stars,
 * coin reward and per-element collection counts. addScore and collectElement lock on this object,
 * so concurrent calls to those two don't lose updates. The other getters and setters don't lock.
 */
package com.elnevex.match3.core.entity;

import java.util.HashMap;
import java.util.Map;

public final class PlayState {
	private int level;
	private int currScore;
	private int bestScore;
	private int leftMoveCount;
	private int leftTimeSeconds;
	private int starNum;
	private int rewardCoins; //当前关卡的金币奖励
	private Map<String, Integer> collectMap = new HashMap<String, Integer>();
	
	public final int getLevel() {
		return level;
	}

	public final Integer getCollectCount(String elementCode) {
		// A code that was never collected reads as 0 rather than null.
		Integer ret = collectMap.get(elementCode);
		if(ret == null){
			ret = 0;
		}
		return ret;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getCurrScore() {
		return currScore;
	}

	public final void setBestScore(int bestScore) {
		this.bestScore = bestScore;
	}

	public final synchronized void collectElement(String elementCode) {
		// Reads, adds one and writes back; the first collection of a code stores 1.
		collectMap.put(elementCode, getCollectCount(elementCode)+1);
	}
	
	public final void resetCurrScore() {
		this.currScore = 0;
	}
	
	public final void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	
	public final int getStarNum() {
		return starNum;
	}
	
	public final void setRewardCoins(int rewardCoins) {
		this.rewardCoins = rewardCoins;
	}
	
	public final int getLeftMoveCount() {
		return leftMoveCount;
	}
	
	public final void setLeftMoveCount(int leftMoveCount) {
		this.leftMoveCount = leftMoveCount;
	}
	
	public final int getLeftTimeSeconds() {
		return leftTimeSeconds;
	}

	public final void setLeftTimeSeconds(int leftTimeSeconds) {
		this.leftTimeSeconds = leftTimeSeconds;
	}

	/**
	 * Returns the live map, so callers see later counts and can change them directly.
	 */
	public final Map<String, Integer> getCollectMap() {
		return collectMap;
	}

	public final synchronized void addScore(int score){
		this.currScore+=score;
	}
	
	
	@Override
	public final String toString() {
		return "CurrState [level=" + level + ", currScore=" + currScore
				+ ", bestScore="
				+ bestScore + ", starNum="
				+ starNum + ", rewardCoins="
				+ rewardCoins + ", leftMovetCount="
				+ leftMoveCount + ", leftTimeSeconds="
				+ leftTimeSeconds + ", hasCollectElementMap="
				+ collectMap + "]";
	}
}
