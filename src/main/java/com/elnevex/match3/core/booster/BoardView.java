/*
 * Builds the board's grid of tile actors from the level's element rows, stacking them bottom-up,
 * and looks tiles up by column and row.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.ui.widget.BoardTile;

/**
 * 面板
 */
public final class BoardView extends Group {
    private BoardTile[][] cells;

    public BoardView(GameBoard board) {
        LevelData levelData = board.levelData;
        int cols = board.columns;
        int rows = board.rows;
        setSize(board.getWidth(), board.getHeight());

        cells = new BoardTile[rows][];
        String[][] elementData = levelData.getElementData();
        for (int j = 0; j < rows; j++) {
            cells[j] = new BoardTile[cols];
            // Row j counts up from the bottom, so with 9 data rows j = 0 reads the last data row
            // (index 8) and j = 8 reads the first.
            for (int i = 0, dataRow = elementData.length - 1 - j, n = elementData[dataRow].length; i < n; i++) {
                String elem = elementData[dataRow][i];
                // A "#" entry gives the tile a third argument of -1, and any other entry gives 0.
                BoardTile cell = new BoardTile(i, j, (!"#".equals(elem) ? 0 : -1), board);
                cells[j][i] = cell;
                addActor(cell);
            }
        }
    }

    /**
     * The grid is indexed [row][column], so x selects the column and y selects the row.
     */
    public BoardTile getCell(int x, int y) {
        return cells[y][x];
    }
}
