/*
 * Read-only view of one level result: backend id, level number, score, stars.
 */
package com.elnevex.socialize;

/**
 * 关卡游戏记录接口
 *
 */
public interface LevelRecord {

	String getObjectId();
	Integer getLevel();
	Integer getScore();
	Integer getStarNum();
	
}
