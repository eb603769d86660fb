/*
 * Cross-shaped clearing effect: getPoints lists every occupied cell in the element's row and
 * column, and showEffect lays one wide and one tall animation across the element on the board's
 * effect group.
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

public final class CrossMagic extends MagicHandler{

	@Override
	public final MagicType getType() {
		return MagicType.cross;
	}
	
	@Override
	public final List<GridPoint2> getPoints() {
		List<GridPoint2> points = new ArrayList<GridPoint2>(9);
		
		GameBoard gb = element.getBoard();		
		int column = element.getColumn();
		int row = element.getRow();
		int columns = gb.getColumns();
		int minRow = gb.getMinRow();
		int maxRow = gb.getMaxRow();		
		Element[][] elements = gb.elements;
		
		// Row sweep over columns 0 to columns-1; null slots are skipped, so only occupied cells
		// become points, stored as (column, row).
		for(int i=0;i<columns;i++){
			if(elements[row][i]!=null) {
				points.add(new GridPoint2(i,row));
			}
		}
		
		// Column sweep covers rows minRow up to maxRow exclusive; the element's own cell is
		// matched by both loops, so it appears twice in the result.
		for(int i=minRow;i<maxRow;i++){
			if(elements[i][column]!=null) {
				points.add(new GridPoint2(column,i));
			}
		}		
		return points;
	}

	@Override
	protected final void onActorAdded(){
		SoundManager.playSound("sound.magic.cross");
	}
	
	@Override
	public final void showEffect() {
		SoundManager.playSound("sound.magic.cross");
		
		AnimationActor actor = AnimationManager.createDefaultAnimationActor("boosterCrossAnimation1");
		// 1440 by 120 for the horizontal band and 120 by 1440 for the vertical one, both centred
		// on the element.
		actor.setSize(1440, 120);
		actor.setPosition(element.getX(Align.center),element.getY(Align.center), Align.center);
		element.getBoard().effectGroup.addActor(actor);
		
		actor = AnimationManager.createDefaultAnimationActor("boosterCrossAnimation2");
		actor.setSize(120, 1440);
		actor.setPosition(element.getX(Align.center),element.getY(Align.center), Align.center);
		element.getBoard().effectGroup.addActor(actor);
	}
	
}
