package com.elnevex.match3.core.level.classic;

import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.entity.LevelData;

/**
 * Board of a level of at most 9 rows: every row is in play.
 */
public class ClassicBoard extends GameBoard {
	/**
	 * Adds nothing. All behaviour is GameBoard's, driven by the level data.
	 */
	public ClassicBoard(LevelData levelData) {
		super(levelData);
	}
}
