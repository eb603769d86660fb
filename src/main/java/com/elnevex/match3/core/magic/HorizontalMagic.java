/*
 * Row-clearing effect: getPoints lists each occupied cell of the element's row, and showEffect
 * plays two stretching beam images, one from each side of the element, that fade out and remove
 * themselves.
 */
package com.elnevex.match3.core.magic;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalMagic extends MagicHandler{
	
	@Override
	public final MagicType getType() {
		return MagicType.horizontal;
	}
	
	@Override
	public final List<GridPoint2> getPoints() {
		List<GridPoint2> points = new ArrayList<GridPoint2>(9);
		GameBoard gb = element.getBoard();
		
		int row = element.getRow();
		int columns = gb.getColumns();
		Element[][] elements = gb.elements;		
		
		// Scans columns 0 to columns-1 of the element's row; null slots are skipped and points are
		// stored as (column, row).
		for(int i=0;i<columns;i++){
			if(elements[row][i]!=null) {
				points.add(new GridPoint2(i,row));
			}
		}
				
		return points;
	}
	
	@Override
	protected final void onActorAdded(){
		SoundManager.playSound("sound.magic.horizontal");
	}

	@Override
	public final void showEffect() {
		SoundManager.playSound("sound.magic.horizontal");
		
		final Image rightImage = DrawableCache.createImage("animations/horizontalAnimation");
		// Height is set before the origin and position so both use 110 rather than the texture's
		// own height.
		rightImage.setHeight(110);
		// Origin on the right edge makes the x-scale grow the image leftwards from there; that
		// edge sits 100 units past the element's right edge.
		rightImage.setOrigin(rightImage.getWidth(), rightImage.getHeight()/2f);
		rightImage.setPosition(element.getX()+element.getWidth()-rightImage.getWidth()+100, element.getY()+element.getHeight()/2-rightImage.getHeight()/2);
		
		GameBoard gb = element.getBoard();
		gb.effectGroup.addActor(rightImage);
		
		final Image leftImage = DrawableCache.createImage("animations/horizontalAnimation");
		leftImage.setHeight(110);
		// Mirror of the right image: origin on the left edge, placed 100 units left of the
		// element, so it grows rightwards.
		leftImage.setOrigin(0,leftImage.getHeight()/2f);
		leftImage.setPosition(element.getX()-100, element.getY()+element.getHeight()/2-leftImage.getHeight()/2);
		gb.effectGroup.addActor(leftImage);
		
		// Collapses width to zero instantly, widens to 1.5 by 1.2 in 0.4 seconds, then over 0.2
		// seconds stretches to 1.3 high while fading out, and finally removes itself from the
		// effect group.
		rightImage.addAction(sequence(scaleTo(0, 1,0),scaleTo(1.5f,1.2f,0.4f),parallel(scaleTo(1.5f,1.3f,0.2f, Interpolation.exp5),alpha(0,0.2f, Interpolation.exp5)),run(new Runnable() {
			@Override
			public final void run() {
				rightImage.remove();
			}
		})));
		
		leftImage.addAction(sequence(scaleTo(0, 1,0),scaleTo(1.5f,1.2f,0.4f),parallel(scaleTo(1.5f,1.3f,0.2f, Interpolation.exp5),alpha(0,0.2f, Interpolation.exp5)),run(new Runnable() {
			@Override
			public final void run() {
				leftImage.remove();
			}
		})));
	}
}
