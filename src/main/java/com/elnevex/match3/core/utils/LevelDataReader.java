/*
 * Turns a Tiled map into LevelData: the per-cell element grid, the star score thresholds,
 * per-element chance values and the pass condition. read loads a plain TMX file with
 * PlainTmxMapLoader and hands it to loadLevelData, which BatLevelDataReader also reuses for
 * decoded maps. loadLevelData first builds a tile-id-to-type table from the "elements" and
 * "magics" tilesets, uses it to encode every grid cell from four layers, and then
 * buildPassCondition reads limits and targets from the map properties, counting grid cells for
 * "all" targets.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader.Parameters;
import com.lorrolix.common.utils.ResourceLoader;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关卡数据读取
 *
 */
public class LevelDataReader {
	public static final String CHANCE = "chance";
	public static final String TILE_SET_ELEMENTS = "elements";
	public static final String TILE_SET_MAGICS = "magics";
	public static final String LAYER_ELEMENTS = "elements";
	public static final String LAYER_NUMBER = "number";
	public static final String LAYER_MAGICS = "magics";
	public static final String LAYER_TILES = "tiles";
	public static final String RANDOM = "@";
	public static final String SPACE="*";
	public static final String BLANK="#";
	public static final String TYPE="type";
	public static final String SCORES="scores";
	public static final String TIME="time";
	public static final String MOVE="move";
	public static final String TARGET="target";
	
	public static LevelData read(String mapName) {
		Parameters parameters = new Parameters();
		PlainTmxMapLoader tmxMapLoader = new PlainTmxMapLoader();
		TiledMap map = tmxMapLoader.load(mapName, parameters);
		LevelData levelData = loadLevelData(map);
		return levelData;
	}

	public static LevelData loadLevelData(TiledMap map) {
		LevelData levelData = new LevelData();
		// Property values are copied as strings; "scores", "chance" and "target" are required,
		// while "time" and "move" are optional.
		Map<String,String> mapProperties = new HashMap<String, String>();
		
		MapProperties properties = map.getProperties();
		Iterator<String> keys = properties.getKeys();
		while(keys.hasNext()){
			String key = keys.next();
			mapProperties.put(key, properties.get(key).toString());
		}
		Map<Integer, String> mappings = loadMapping(map);
		String[][] elementData = loadLayersData(map, mappings);
		String[] scores = mapProperties.get(SCORES).toString().split(",");
		// "scores" holds three comma-separated thresholds such as "1000,2000,3000"; extra values
		// are ignored and fewer throw.
		int[] starScores = new int[]{Integer.parseInt(scores[0]),Integer.parseInt(scores[1]),Integer.parseInt(scores[2])};
		Map<String, Integer> elementChance = levelData.getElementChance();
		String[] chances = mapProperties.get(CHANCE).toString().split(",");
		for(String s : chances){
			// Each "chance" entry is "type:value" with spaces trimmed, so "a:20, b:30" gives a=20
			// and b=30.
			String[] split = s.split(":");
			elementChance.put(split[0].trim(), Integer.parseInt(split[1].trim()));
		}
		levelData.setElementData(elementData);
		levelData.setStarScores(starScores);
		PassCondition passCondition = buildPassCondition(mapProperties,elementData);
		levelData.setPassCondition(passCondition);
		
		
		return levelData;
	}
	
	/**
	 * id -> value
	 */
	private static Map<Integer, String> loadMapping(TiledMap map){
		TiledMapTileSets sets = map.getTileSets();
		
		Map<Integer, String> mappings = new HashMap<Integer, String>();
		
		TiledMapTileSet elementsTileSet = sets.getTileSet(TILE_SET_ELEMENTS);
		TiledMapTileSet magicsTileSet = sets.getTileSet(TILE_SET_MAGICS);
		
		loadMapping(elementsTileSet,mappings);
		// Magics are loaded second, so an id present in both tilesets keeps its magics type.
		loadMapping(magicsTileSet,mappings);
		
		return mappings;
	}
	
	private static void loadMapping(TiledMapTileSet tileSet,Map<Integer, String> mappings){
		if(tileSet!=null){
			Iterator<TiledMapTile> iterator = tileSet.iterator();
			while(iterator.hasNext()){
				TiledMapTile tile = iterator.next();
				MapProperties properties = tile.getProperties();
				Object obj = properties.get(TYPE);
				// Tiles without a "type" property get no entry, so a cell using one makes
				// getCellValue throw.
				if(obj!=null){
					mappings.put(tile.getId(), obj.toString());
				}
			}
		}
	}
	
	/**
	 * Returns null when the layer or the cell is absent, and throws IllegalStateException when a
	 * placed tile's id has no type entry.
	 */
	private static String getCellValue(TiledMapTileLayer layer,int x,int y, Map<Integer, String> mappings){
		String retVal = null;
		if(layer!=null){
			Cell cell = layer.getCell(x, y);
			if(cell!=null){
				TiledMapTile tile = cell.getTile();
				int tileId = tile.getId();
				retVal = mappings.get(tileId);
				if(retVal==null){
					throw new IllegalStateException("id ="+tileId+" not defined!");
				}
			}
			
		}
		return retVal;
	}
	
	private static String[][] loadLayersData(TiledMap map,Map<Integer, String> mappings){
		TiledMapTileLayer elementsLayer = (TiledMapTileLayer) map.getLayers().get(LAYER_ELEMENTS);
		TiledMapTileLayer tilesLayer = (TiledMapTileLayer) map.getLayers().get(LAYER_TILES);
		TiledMapTileLayer magicsLayer = (TiledMapTileLayer) map.getLayers().get(LAYER_MAGICS);
		TiledMapTileLayer numberLayer = (TiledMapTileLayer) map.getLayers().get(LAYER_NUMBER);

		// The elements layer is required and fixes the grid size; the other three layers may be
		// missing and then add nothing to a cell.
		int columns = elementsLayer.getWidth();
		int rows = elementsLayer.getHeight();
		String[][] elementData = new String[rows][];
		for (int y = 0; y < rows; y++) {
			// Cell y is stored in row rows-1-y, so in a 9-row map y = 0 lands in row 8; the array
			// is indexed row, then column.
			elementData[rows-1-y] = new String[columns];
			for (int x = 0; x < columns; x++) {
				String elementName = getCellValue(elementsLayer, x, y, mappings);
				String tileName = getCellValue(tilesLayer, x, y, mappings);
				String magicName = getCellValue(magicsLayer, x, y, mappings);
				String number = getCellValue(numberLayer, x, y, mappings);
				
				// A cell becomes its element (or "@" when empty), then "|" with the magic and its
				// number only when a magic exists, then "/" with the tile; element e, magic m,
				// number 3 and tile t give "e|m3/t", and a number without a magic is dropped.
				if(elementName==null){
					elementName = LevelDataReader.RANDOM;
				}
				if(magicName!=null){
					elementName = elementName+"|"+magicName;
					if(number!=null){
						elementName=elementName+number;
					}
				}
				if(tileName!=null){
					elementName=elementName+"/"+tileName;
				}
				
				elementData[rows-1-y][x] = elementName;
			}
		}
		
		return elementData;
	}
	

	
	private static PassCondition buildPassCondition(Map<String, String> mapProperties,String[][] elementData){
		PassCondition condition = new PassCondition();
		
		Map<String, Integer> targetMap = condition.getTargetMap();
		
		// Move is read only when time is absent, so a map with both keeps only the time limit.
		if(mapProperties.get(TIME)!=null){
			condition.setTimeLimit(Integer.parseInt(mapProperties.get(TIME).toString()));
		}else if(mapProperties.get(MOVE)!=null){
			condition.setMoveLimit(Integer.parseInt(mapProperties.get(MOVE).toString()));
		}
		String target = mapProperties.get(TARGET).toString();
		// The target is one or more comma-separated "type:count" pairs, where count "all" becomes
		// the number of matching grid cells, e.g. "a:all,b:10".
		if(target.contains(",")){
			String[] split = target.split(",");
			for(String s:split){
				String[] split2 = s.split(":");
				String key = split2[0];
				String value = split2[1];
				if("all".equals(value)){
					targetMap.put(key, getTypeCount(elementData,key));
				}else{
					targetMap.put(key, Integer.parseInt(value));
				}
			}
		}else{
			String[] split = target.split(":");
			String key = split[0];
			String value = split[1];
			if("all".equals(value)){
				targetMap.put(key, getTypeCount(elementData,key));
			}else{
				targetMap.put(key, Integer.parseInt(value));
			}
		}
		
		
		return condition;
	}
	
	private static int getTypeCount(String[][] elementData,String type){
		// A known PassConditionType expands to its comma-separated contained types, and any other
		// name is matched as itself; a known type with no contained types counts 0.
		PassConditionType passConditionType = PassConditionType.getType(type);
		List<String> containTypes = new ArrayList<String>();
		if(passConditionType!=null){
			String types = passConditionType.getContainTypes();
			if(types!=null&&types.length()>0){
				containTypes.addAll(Arrays.asList(types.split(",")));
			}
		}else{
			containTypes.add(type);
		}
		
		
		int retCount = 0;
		for(int j=0,rows=elementData.length;j<rows;j++){
			for(int k=0,columns=elementData[j].length;k<columns;k++){
				String elementName = elementData[j][k];
				// Matching is by substring over the whole cell string, including its magic and
				// tile parts, and a cell counts at most once even when several types match; type
				// "t" counts the cell "e|m3/t".
				if(elementName!=null&&!"".equals(elementName)&&contain(containTypes, elementName)){
					retCount++;
				}
			}
		}
		return retCount;
	}
	
	private static boolean contain(List<String> containTypes,String elementName){
		boolean contain = false;
		for(String s:containTypes){
			if(elementName.contains(s)){
				contain = true;
				break;
			}
		}
		return contain;
	}
	
	/**
	 * Pads to three digits for file names: 7 gives "007", 42 gives "042", and 123 stays "123".
	 */
	public static String num2Str(int lvl){
		if(lvl>=100){
			return ""+lvl;
		}else if(lvl>=10){
			return "0"+lvl;
		}else{
			return "00"+lvl;
		}
	}
	
	/**
	 * Run from the assets folder: a small desktop window gives the GL context that the tileset
	 * images need; the level is printed and the window closes.
	 */
	public static void main(String[] args) {
		new Lwjgl3Application(new ApplicationAdapter() {
			@Override
			public void create() {
				com.lorrolix.common.GameConfig.encryptedImages = false;
				ResourceLoader.getInstance().loadTextureAtlas(com.lorrolix.common.GameConfig.imagePath + "map");
				LevelData levelData = LevelDataReader.read("map/level_"+num2Str(1)+".tmx");
				System.out.println(levelData);
				Gdx.app.exit();
			}
		}, new Lwjgl3ApplicationConfiguration());
	}
	
	/**
	 * Reads the plain ".tmx" file; LevelDataReaderAgent chooses between this and the ".bat"
	 * reader.
	 */
	public static LevelData getLevelData(int level){
		String fileName = "map/level_"+num2Str(level)+".tmx";
		return LevelDataReader.read(fileName);
	}
}
