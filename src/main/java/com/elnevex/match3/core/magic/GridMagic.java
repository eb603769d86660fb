/*
 * Square-area clearing effect: getPoints collects the occupied cells around the element within
 * board bounds, and getActors supplies one large bomb animation centred on it.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

public final class GridMagic extends MagicHandler{
	
	@Override
	public final MagicType getType() {
		return MagicType.grid;
	}
	
	@Override
	public final List<GridPoint2> getPoints() {
		// Bounds: columns run 0 to columns-1 and rows minRow to maxRow-1; a neighbour is listed
		// only when it lies inside both and is occupied.
		List<GridPoint2> points = new ArrayList<GridPoint2>(9);
		GameBoard gb = element.getBoard();
		
		int column = element.getColumn();
		int row = element.getRow();
		int columns = gb.getColumns();
		int minRow = gb.getMinRow();
		int maxRow = gb.getMaxRow();
		Element[][] elements = gb.elements;
		
		// Checks row+1, then row, then row-1, each left to right; the element's own cell is not
		// added. Example: at column 0 and row maxRow-1 only (1,row), (0,row-1) and (1,row-1) can
		// be listed.
		if(column-1 >= 0 && row+1 < maxRow && elements[row+1][column-1] != null) {
			points.add(new GridPoint2(column-1,row+1));
		}
		if(column >= 0 && row+1 < maxRow && elements[row+1][column] != null) {
			points.add(new GridPoint2(column,row+1));
		}		
		if(column+1 < columns && row+1 < maxRow && elements[row+1][column+1] != null) {
			points.add(new GridPoint2(column+1,row+1));
		}		
		
		if(column-1 >= 0 && row < maxRow && elements[row][column-1] != null) {
			points.add(new GridPoint2(column-1,row));
		}		
		if(column+1 < columns && row < maxRow && elements[row][column+1] != null) {
			points.add(new GridPoint2(column+1,row));
		}	
		
		if(column-1 >= 0 && row-1 >= minRow && elements[row-1][column-1] != null) {
			points.add(new GridPoint2(column-1,row-1));
		}
		if(column >= 0 && row-1 >= minRow && elements[row-1][column] != null) {
			points.add(new GridPoint2(column,row-1));
		}
		if(column+1 < columns && row-1 >= minRow && elements[row-1][column+1] != null) {
			// The pre-increments build the point (column+1, row-1); as this is the last check,
			// changing the locals affects nothing after it.
			points.add(new GridPoint2(++column,--row));
		}
				
		return points;
	}

	@Override
	protected final void onActorAdded(){
		SoundManager.playSound("sound.magic.grid");
	}
	
	@Override
	public final List<AnimationActor> getActors() {
		 List<AnimationActor> actors = new ArrayList<AnimationActor>(1);		 
		 AnimationActor actor = AnimationManager.createDefaultAnimationActor("boosterBombAnimation");
		 actor.setSize(600, 600);
		 actor.setPosition(element.getX(Align.center),element.getY(Align.center), Align.center);
		 actors.add(actor);
		 return actors;
	}
	
}
