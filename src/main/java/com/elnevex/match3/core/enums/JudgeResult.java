package com.elnevex.match3.core.enums;

/**
 * Outcome of GameProgress.judgeLevel: play on; target met on a time level with time left (gift)
 * or on a move level with moves left (reward); level passed; level failed.
 */
public enum JudgeResult {
	/**
	 * gift and reward both mean the target is met. Only the kind of level differs.
	 */
	goOn, gift, reward, success, fail
}
