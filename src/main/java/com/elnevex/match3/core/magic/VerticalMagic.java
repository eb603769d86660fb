/*
 * A magic that clears a whole column. getPoints gives the board one cell for each non-null element
 * in the element's column within the rows in play. showEffect draws two rotated beams that spread
 * up and down from the element on the board's effect layer. Both methods use the element field
 * inherited from MagicHandler and the board that element returns.
 */
package com.elnevex.match3.core.magic;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical twin of HorizontalMagic: clears the cell's column.
 */
public final class VerticalMagic extends MagicHandler{
	
	@Override
	public final MagicType getType() {
		return MagicType.vertical;
	}
	
	/**
	 * Only the cell's column is used, with the rows in play (minRow inclusive, maxRow exclusive);
	 * null cells are skipped.
	 */
	@Override
	public final List<GridPoint2> getPoints() {
		// The capacity of 9 matches a classic board's row count; a taller column simply grows the
		// list.
		List<GridPoint2> points = new ArrayList<GridPoint2>(9);
		GameBoard gb = element.getBoard();
		
		int column = element.getColumn();
		Element[][] elements = gb.elements;
		
		for(int i=gb.getMinRow();i<gb.getMaxRow();i++){
			if(elements[i][column]!=null) {
				// GridPoint2 takes x = column and y = row. For example, column 3 with rows 0 to 8
				// in play gives (3,0) through (3,8).
				points.add(new GridPoint2(column,i));
			}
		}
				
		return points;
	}
	
	@Override
	protected final void onActorAdded(){
		SoundManager.playSound("sound.magic.vertical");
	}

	/**
	 * The horizontal beam turned by 90 degrees: the top beam is anchored 100 units above the cell
	 * and grows downward, the bottom beam 100 units below it and grows upward.
	 */
	@Override
	public final void showEffect() {
		SoundManager.playSound("sound.magic.vertical");
		GameBoard gb = element.getBoard();
		
		final Image topImage = DrawableCache.createImage("animations/horizontalAnimation");
		topImage.setHeight(110);
		// The pivot is the right edge at mid height. A 90-degree rotation is counterclockwise, so
		// the image's length, which ran left from the pivot, now runs downward from it.
		topImage.setOrigin(topImage.getWidth(), topImage.getHeight()/2f);
		topImage.setRotation(90);
		// Subtracting the width and half the height puts the pivot, not the corner, at the
		// element's center x and 100 above its top edge.
		topImage.setPosition(element.getX(Align.center)-topImage.getWidth(), element.getY()+element.getHeight()+100-topImage.getHeight()/2);
		gb.effectGroup.addActor(topImage);
		
		final Image bottomImage = DrawableCache.createImage("animations/horizontalAnimation");
		bottomImage.setHeight(110);
		// The pivot is the left edge at mid height, so after the rotation the length runs upward
		// from it.
		bottomImage.setOrigin(0, bottomImage.getHeight()/2f);
		bottomImage.setRotation(90);
		bottomImage.setPosition(element.getX(Align.center), element.getY()-100-bottomImage.getHeight()/2);
		gb.effectGroup.addActor(bottomImage);
		
		// Scale x runs along the beam's length. It starts at 0, grows to 1.5 over 0.4 s, then
		// stretches slightly while fading out in 0.2 s. The image then removes itself, so
		// effectGroup keeps no finished beams.
		topImage.addAction(sequence(scaleTo(0, 1,0),scaleTo(1.5f,1.2f,0.4f),parallel(scaleTo(1.5f,1.3f,0.2f, Interpolation.exp5),alpha(0,0.2f, Interpolation.exp5)),removeActor()));
		bottomImage.addAction(sequence(scaleTo(0, 1,0),scaleTo(1.5f,1.2f,0.4f),parallel(scaleTo(1.5f,1.3f,0.2f, Interpolation.exp5),alpha(0,0.2f, Interpolation.exp5)),removeActor()));
	}
}
