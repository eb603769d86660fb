package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.utils.DrawableCache;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;

/**
 * Background pane of one board cell. Type -1 is a hole ("#"): it is not drawn and nothing falls
 * through it.
 */
public final class BoardTile extends Actor {
	private final int type;

	public BoardTile(int x, int y, int type, GameBoard board) {
		this.type = type;
		// Cell (x, y) sits at x*TILE_WIDTH, y*TILE_HEIGHT. For example, column 2 starts at
		// 2*TILE_WIDTH.
		setBounds(x * Element.TILE_WIDTH, y * Element.TILE_HEIGHT, Element.TILE_WIDTH, Element.TILE_HEIGHT);
	}

	public boolean isPassable() {
		return type != -1;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Any negative type is not drawn, but only -1 blocks falling.
		if (type >= 0) {
			batch.draw(DrawableCache.getTextureRegion("elements/tileBg"), getX(), getY(), getWidth(), getHeight());
		}
	}
}
