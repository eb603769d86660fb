/*
 * Lazily reads level-button positions from the "button" property of the file at positionsFilePath
 * and caches them by level number, so later changes to that path have no effect.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.PropertiesLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 关卡按钮的位置
 *
 */
public final class ButtonPositions {
	private static Map<Integer, Vector2> cachedPositions;
	
	public static String positionsFilePath = "data/map.properties";
	
	public static Vector2 getButtonPosition(int level){
		Map<Integer, Vector2> positions = null;
		if(cachedPositions==null){
			cachedPositions = new HashMap<Integer, Vector2>();
			Properties properties = PropertiesLoader.loadProperties(positionsFilePath);
			String button = properties.getProperty("button");
			// Entries split on ";" and fields on "|", with fields 1 and 2 as x and y and the key
			// as the 1-based entry index, so "a|10|20;b|30|40" maps level 2 to (30, 40).
			String[] entries = button.split(";");
			for(int i=1;i<=entries.length;i++){
				String[] fields = entries[i-1].split("\\|");
				Vector2 position = new Vector2(Float.parseFloat(fields[1]), Float.parseFloat(fields[2]));
				cachedPositions.put(i, position);
			}
			positions = cachedPositions;
		}else{
			positions = cachedPositions;
		}
		// Null for a level outside 1 to the entry count.
		return positions.get(level);
	}
}
