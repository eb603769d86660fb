package com.elnevex.match3.core.level.goal;

import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.entity.LevelData;

/**
 * Board of a level of more than 9 rows (GameScreen picks it by row count).
 */
public class GoalBoard extends GameBoard {
	/**
	 * Adds nothing. All behaviour is GameBoard's, driven by the level data.
	 */
	public GoalBoard(LevelData levelData) {
		super(levelData);
	}
}
