/*
 * Loads level lvl from "map/level_NNN.bat" through EncryptedTmxMapLoader, then builds LevelData
 * with the inherited loadLevelData; level 7 reads "map/level_007.bat".
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters;
import com.elnevex.match3.core.entity.LevelData;

public final class BatLevelDataReader extends LevelDataReader{
	
	public static LevelData loadBatLevelData(int lvl){
		String mapName = "map/level_"+num2Str(lvl)+".bat";
		Parameters parameters = new Parameters();
		EncryptedTmxMapLoader tmxMapLoader = new EncryptedTmxMapLoader();
        TiledMap map = tmxMapLoader.load(mapName,parameters);
        LevelData levelData = loadLevelData(map);
		return levelData;
	}
}
