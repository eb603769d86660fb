package com.elnevex.match3.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.utils.DrawableCache;

/**
 * Actor representing a single tile cell in the board.
 */
public final class GridCell extends Actor {
    int row;
    int column;
    int state;
    TextureRegion blankRegion;
    TextureRegion tile1Region;
    TextureRegion tile2Region;
    GameBoard board;

    /**
     * Creates a cell actor for the given board position.
     *
     * @param col  column index
     * @param row  row index
     * @param type initial tile state
     * @param b    owning board
     */
    public GridCell(int col, int row, int type, GameBoard b) {
        this.column = col;
        this.row = row;
        this.state = type;
        this.board = b;
        setWidth(Element.TILE_WIDTH);
        setHeight(Element.TILE_HEIGHT);
        DrawableCache.centerOrigin(this);

        // Position follows grid index times tile size, e.g. column 3 with width 80 sits at x 240.
        setX(column * Element.TILE_WIDTH);
        setY(row * Element.TILE_HEIGHT);

        blankRegion = DrawableCache.getTextureRegion("common/blank");
        tile1Region = DrawableCache.getTextureRegion("elements/tile1");
        tile2Region = DrawableCache.getTextureRegion("elements/tile2");
    }

    /**
     * Notifies the board when this cell is in the first tile state.
     */
    public void activate() {
        // State 1 asks the board to clear the ice tile; other states do nothing.
        if (state == 1) {
            board.clearIceTile(this);
        }
    }

    public int getState() {
        return state;
    }

    public int getRow() {
        return row;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // State 1 and 2 pick tile textures; any other value draws the blank region.
        TextureRegion r = blankRegion;
        if (state == 1) {
            r = tile1Region;
        } else if (state == 2) {
            r = tile2Region;
        }
        // Origin at the tile centre, scale 1 and no rotation.
        batch.draw(r, getX(), getY(), Element.TILE_WIDTH / 2.0F, Element.TILE_HEIGHT / 2.0F,
                Element.TILE_WIDTH, Element.TILE_HEIGHT, 1, 1, 0);
    }
}
