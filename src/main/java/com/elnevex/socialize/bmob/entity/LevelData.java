/*
 * One saved level result for a user, exposed through LevelRecord and filled from JSON with level
 * number, score and star count.
 */
package com.elnevex.socialize.bmob.entity;

import com.elnevex.socialize.LevelRecord;

public class LevelData implements LevelRecord {

	private String objectId;
	private String userId;
	/**
	 * The boxed Integer fields stay null when the JSON omits them, and the getters return them
	 * unchanged, so a caller that unboxes them can hit a NullPointerException. Unlike
	 * SocializeUser, this class supplies no defaults.
	 */
	private Integer level;
	private Integer score;
	private Integer starNum;

	@Override
	public Integer getLevel() {
		return level;
	}

	@Override
	public String getObjectId() {
		return objectId;
	}

	@Override
	public Integer getScore() {
		return score;
	}

	@Override
	public Integer getStarNum() {
		return starNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setStarNum(Integer starNum) {
		this.starNum = starNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "LevelData [objectId=" + objectId + ", userId=" + userId + ", level=" + level + ", score=" + score + ", starNum=" + starNum + "]";
	}

}
