package com.elnevex.match3.core.utils;

import com.lorrolix.common.GameConfig;
import com.elnevex.match3.core.entity.LevelData;

public class LevelDataReaderAgent{
	public static LevelData getLevelData(int level){
		// With encoded levels, levels load from encoded ".bat" files instead of plain ".tmx".
		if(GameConfig.encodedLevels){
			return BatLevelDataReader.loadBatLevelData(level);
		}else{
			return LevelDataReader.getLevelData(level);
		}
	}
}
