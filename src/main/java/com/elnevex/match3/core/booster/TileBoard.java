/*
 * Builds the board's tile layer. For every grid position it reads the level's element code and
 * adds a GridCell actor where that code names one of the two tile types, keeping the cells in a
 * row-by-column array for getTiles.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.GridCell;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.enums.TileType;

/**
 * 方块层
 * 
 * 
 */
public final class TileBoard extends Group {
	private GridCell[][] tiles;

	public TileBoard(LevelData levelData, GameBoard gameBoard) {
		int width = gameBoard.columns;
		int height = gameBoard.rows;
		tiles = new GridCell[height][];
		String[][] elementData = levelData.getElementData();
		for (int y = 0; y < height; y++) {
			tiles[y] = new GridCell[width];
			// Data rows are read in reverse, so the last data row becomes y = 0; with 9 rows, y =
			// 0 reads index 8.
			String[] rowData = elementData[elementData.length - 1 - y];
			for (int x = 0; x < rowData.length; x++) {
				String strType = rowData[x];
				GridCell tile = createTile(x, y, strType,gameBoard);
				// Cells without a tile stay null in the array.
				if (tile != null) {
					tiles[y][x] = tile;
					addActor(tile);
				}
			}
		}
	}
	
	/**
	 * create Tile
	 * @return null for invalid or empty cells
	 */
	private GridCell createTile(int x, int y, String strType,GameBoard gameBoard) {
		int type = 0;

		if ("#".equals(strType)) {//invalid
			type = -1;
		} else {
			// A code with a slash after its first character keeps only the text after the first
			// slash before matching, while a code with a leading slash is matched as it is.
			if(strType.indexOf("/")>0){
				strType=strType.substring(strType.indexOf("/")+1);
			}
			if (TileType.tile1.getCode().equals(strType)) {
				type = 1;
			} else if (TileType.tile2.getCode().equals(strType)) {
				type = 2;
			}
		}
		
		GridCell tile = null;
		// Neither -1 nor 0 builds a cell; only the two tile codes pass this check.
		if(type>0){
			tile = new GridCell(x,y,type,gameBoard);
		}

		return tile;
	}
	
	public GridCell[][] getTiles() {
		return tiles;
	}

}
