/*
 * Serializable description of how a level is passed: a PassConditionType, move and time limits,
 * and target counts keyed by string, each held in a plain field with a getter and setter.
 */
package com.elnevex.match3.core.entity;

import com.elnevex.match3.core.enums.PassConditionType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PassCondition implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are package-private, so classes in this package can read and set them without the
	 * accessors.
	 */
	PassConditionType passConditionType;
	int moveLimit;
	int timeLimit;
	Map<String, Integer> targetMap = new HashMap<String, Integer>();
	
	public PassConditionType getPassConditionType() {
		return passConditionType;
	}

	public int getMoveLimit() {
		return moveLimit;
	}

	/**
	 * Returns null when the key has no target, unlike PlayState.getCollectCount, which falls back
	 * to 0.
	 */
	public Integer getTargetCount(String key) {
		return targetMap.get(key);
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public Map<String, Integer> getTargetMap() {
		return targetMap;
	}
	
	public void setMoveLimit(int moveLimit) {
		this.moveLimit = moveLimit;
	}

	public void setPassConditionType(PassConditionType passConditionType) {
		this.passConditionType = passConditionType;
	}

	public void setTargetMap(Map<String, Integer> targetMap) {
		this.targetMap = targetMap;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	@Override
	public String toString() {
		return "PassCondition [passConditionType=" + passConditionType
				+ ", moveLimitCount=" + moveLimit + ", timeLimitSeconds="
				+ timeLimit + ", targetMap=" + targetMap + "]";
	}
}
