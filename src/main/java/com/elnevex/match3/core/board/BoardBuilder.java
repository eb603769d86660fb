/*
 * Builds a GameBoard's actor tree and element grid from its LevelData, and plays combo and
 * level-end banners on the stage. buildBoard has to run first, because the other methods read
 * board.elements, its groups and its stage. refreshColumnTops fills columnTops and spawnColumns.
 * addElement reads columnTops together with the per-column queuedDrops counter to stack new
 * elements above each column. Both addElement and buildBoard create elements through
 * createElement, so every element gets an ElementInputListener.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.booster.BoardView;
import com.elnevex.match3.core.booster.LineEffect;
import com.elnevex.match3.core.booster.TileBoard;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.factory.TileFactory;

public class BoardBuilder {
	/**
	 * The board this builder fills in: buildBoard assigns its groups, views and elements grid, and
	 * the other methods read and update its column maps.
	 */
	public GameBoard board;
	
	public BoardBuilder(GameBoard board){
		this.board = board;
	}
	
	public final Element addElement(int col, int row, String elementStr) {
		// A null or empty code becomes "@" before it reaches TileFactory.
		if (elementStr == null || "".equals(elementStr)) {
			elementStr = "@";
		}

		Element element = createElement(col, row, elementStr);

		// queuedDrops counts elements already placed above this column, so each new one sits one
		// tile higher than the one before; a column with no entry starts at 0.
		Integer count = board.queuedDrops.get(col);
		if (count == null) {
			count = 0;
		}

		// refreshColumnTops has recorded a top row for every column that holds an element.
		Integer columnTop = board.columnTops.get(col);

		// Example: with the column top at row 5 and two elements already queued, the new one goes
		// to y = (5 + 1 + 2) * TILE_HEIGHT, the height of row 8.
		element.setPosition(element.getColumn() * Element.TILE_WIDTH, (columnTop + 1 + count) * Element.TILE_HEIGHT);

		board.queuedDrops.put(col, count + 1);

		return element;
	}
	
	/**
	 * Sizes the board to columns x rows tiles and adds children to elementGroup in draw order:
	 * BoardView, TileBoard, LineEffect, animationGroup and finally effectGroup, so elements draw
	 * over the rest.
	 */
	public void buildBoard(){
		board.setWidth(Element.TILE_WIDTH * board.columns);
		board.setHeight(Element.TILE_HEIGHT * board.rows);
		
		Group elementGroup = new Group();
		elementGroup.setSize(board.getWidth(), board.getHeight());
		board.elementGroup = elementGroup;

		board.addActor(elementGroup);
		
		BoardView view = new BoardView(board);
		board.elementGroup.addActor(view);
		board.boardView = view;

		// 加载数据
		LevelData levelData = board.levelData;
		
		board.tileGroup = new TileBoard(levelData, board);
		board.iceTiles = board.tileGroup.getTiles();
		board.elementGroup.addActor(board.tileGroup);
		
		// 添加特效
		LineEffect lineEffect = new LineEffect(board);
		board.elementGroup.addActor(lineEffect);

		board.animationGroup = new Group();
		board.animationGroup.setSize(board.getWidth(), board.getHeight());
		board.elementGroup.addActor(board.animationGroup);
		
		board.effectGroup = new Group();
		board.effectGroup.setSize(board.getWidth(), board.getHeight());
		
		// 加载元素
		Element[][] elements = new Element[board.rows][];
		String[][] elementCodes = levelData.getElementData();
		for (int row = 0; row < board.rows; row++) {
			elements[row] = new Element[board.columns];
			// Level rows are stored top first, but board row 0 is the bottom: with 9 rows of
			// codes, board row 0 reads elementCodes[8] and row 8 reads elementCodes[0].
			String[] rowData = elementCodes[elementCodes.length - 1 - row];

			for (int col = 0; col < rowData.length; col++) {
				Element element = createElement(col, row, rowData[col]);
				// Cells the factory returns null for stay null in the grid and get no actor.
				if (element != null) {
					elements[row][col] = element;
					board.effectGroup.addActor(element);
				}
			}
		}
		board.elements = elements;
		board.elementGroup.addActor(board.effectGroup);
	}
	
	/**
	 * Shows a banner only for combos of 7 or more; for example, 12 picks tipGreat (10 to 12), 14
	 * picks tipExcellent, and 18 or more picks tipUnbelievable.
	 */
	public final void showComboTip(int comboCount){
		if(comboCount >= 7){
			Image tipImg = null;
			if(comboCount >= 18){
				tipImg = DrawableCache.createImage("game/tipUnbelievable");
			}else if(comboCount >= 15){
				tipImg = DrawableCache.createImage("game/tipAmazing");
			}else if(comboCount >= 13){
				tipImg = DrawableCache.createImage("game/tipExcellent");
			}else if(comboCount >= 10){
				tipImg = DrawableCache.createImage("game/tipGreat");
			}else if(comboCount >= 7){
				tipImg = DrawableCache.createImage("game/tipGood");
			}
			
			// Centres the banner at x 360, y 670. It starts turned 180 degrees at scale 0 so that
			// it spins into view, and it ignores touches.
			tipImg.setPosition(360 - tipImg.getWidth() / 2, 640 - tipImg.getHeight()/2 + 30);
			tipImg.setOrigin(tipImg.getWidth() / 2, tipImg.getHeight() / 2);
			tipImg.setRotation(180);
			tipImg.setScale(0);
			tipImg.setTouchable(Touchable.disabled);
			
			final Image img = tipImg;
			// Spins upright while growing to 1.5x, plays a sound, holds for 0.5 s, swells to 3x,
			// then fades and shrinks to nothing before ImageRemover detaches it.
			tipImg.addAction(Actions.sequence( 
					Actions.parallel(Actions.rotateBy(180, .3f), Actions.scaleTo(1.5f, 1.5f, .2f, Interpolation.exp5)),
					Actions.run(new Runnable() {public void run () {
						 SoundManager.playSound("sound.star.achieved");
					} }),
					Actions.delay(0.5f),
					Actions.scaleTo(3, 3, .3f, Interpolation.exp5),
					Actions.parallel(Actions.rotateBy(0, .4f),Actions.alpha(0, .4f), Actions.scaleTo(0, 0, .4f)),
					Actions.run(new ImageRemover(this, img)))
			);
			
			board.getStage().addActor(tipImg);
		}
	}
	
	/**
	 * Raises the banner from just below y 0 until its centre reaches y 740, holds it for 1 s, and
	 * raises it the same distance again. It then removes the banner and runs callback if one is
	 * given.
	 */
	public final void showLevelCompleted(Runnable callback){
		SoundManager.playSound("sound.game.success");
		
		Image levelCompletedImg = DrawableCache.createImage("game/levelCompleted");
		levelCompletedImg.setPosition(360 - levelCompletedImg.getWidth() / 2, -levelCompletedImg.getHeight());
		levelCompletedImg.setTouchable(Touchable.disabled);
		
		final Image img = levelCompletedImg;
		levelCompletedImg.addAction(Actions.sequence( 
				Actions.moveBy(0, 640 + img.getHeight() / 2 + 100, .6f, Interpolation.swingOut),
				Actions.delay(1f),
				Actions.moveBy(0, 640 + img.getHeight() / 2 + 100, .6f, Interpolation.swingIn),
				Actions.run(new Runnable() {public void run () {
					 img.remove();
					 if (callback != null){
						callback.run();
					}
				} }))
		);
		
		board.getStage().addActor(levelCompletedImg);
	}
	
	/**
	 * Same as showLevelCompleted but with longer timings, and the second move goes down, returning
	 * the banner to its start before removal and the callback.
	 */
	public final void showLevelFailed(Runnable callback){
		SoundManager.playSound("sound.nomore.moves");
		
		Image levelFailImg = DrawableCache.createImage("game/levelFailed");
		levelFailImg.setPosition(360 - levelFailImg.getWidth() / 2, -levelFailImg.getHeight());
		levelFailImg.setTouchable(Touchable.disabled);
		
		final Image img = levelFailImg;
		levelFailImg.addAction(Actions.sequence( 
				Actions.moveBy(0, 640 + img.getHeight() / 2 + 100, .8f, Interpolation.swingOut),
				Actions.delay(1.2f),
				Actions.moveBy(0, -(640 + img.getHeight() / 2 + 100), .8f, Interpolation.swingIn),
				Actions.run(new Runnable() {public void run () {
					 img.remove();
					 if (callback != null){
						callback.run();
					}
				} }))
		);
		
		board.getStage().addActor(levelFailImg);
	}
	
	/**
	 * Returns null, with no listener attached, when TileFactory gives no element for the code.
	 */
	public final Element createElement(int col, int row, String elementStr) {
		Element element = TileFactory.create(col, row, elementStr, board);
		if (element == null) {
			return null;
		} else {
			element.addListener(new ElementInputListener(this, element));
			return element;
		}
	}
	
	/**
	 * Records each column's highest non-blank row in columnTops, from getMinRow() up. A column
	 * with nothing there keeps its old entry or none.
	 */
	public final void refreshColumnTops() {
		for (int col = 0; col < board.columns; col++) {
			for (int row = board.getMaxRow()-1; row >= board.getMinRow(); row--) {
				if(board.elements[row][col] == null || board.elements[row][col].getElementType() == ElementType.blank){
					continue;
				}
				
				board.columnTops.put(col, row);
				break;
			}
		}

		// highestTop is the highest top row of any column. Columns that reach it are flagged
		// true in spawnColumns.
		board.highestTop = 0;
		for (int col = 0; col < board.columns; col++) {
			// Columns with no recorded top are skipped, so a null entry is never unboxed.
			if(board.columnTops.get(col) == null){
				continue;
			}
			
			if (board.highestTop < board.columnTops.get(col)) {
				board.highestTop = board.columnTops.get(col);
			}
		}

		// Example: tops {0:4, 1:6, 2:6} give highestTop 6 and mark columns 1 and 2 true and column
		// 0 false; with no tops recorded, highestTop stays 0 and every column is false.
		for (int col = 0; col < board.columns; col++) {
			if (board.columnTops.get(col) != null && board.columnTops.get(col) >= board.highestTop) {
				board.spawnColumns.put(col, true);
			} else {
				board.spawnColumns.put(col, false);
			}
		}
	}
}
