/*
 * Time-bonus effect that touches no grid cells: showEffect flies the add-time booster image from
 * the element to the panel's number group and, when it arrives, adds ten seconds to the level's
 * remaining time. The inherited element supplies the board, the stage and the start position.
 */
package com.elnevex.match3.core.magic;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GeometryUtils;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.enums.MagicType;

import java.util.List;

public final class AddTimeMagic extends MagicHandler{
	Animation<TextureRegion> animation = AnimationManager.getAnimation("addTimeAnimation");
	
	@Override
	public final MagicType getType() {
		return MagicType.addTime;
	}
	
	@Override
	public final List<GridPoint2> getPoints() {
		//this type of magic does not affect any grid points.
		return null;
	}

	@Override
	public final void showEffect() {
		SoundManager.playSound("sound.magic.addtime");
		
		// The sound above plays even when the anchor below is missing, but the image is only added
		// and animated inside the null check, so without an anchor no time is added.
		final Image image = DrawableCache.createImage(BoosterType.addTimes.getImage());
			
		GameBoard gameBoard = element.getBoard();
		Actor targetAnchor = gameBoard.gameState.getPanel().getNumGroup();
		
		if(targetAnchor!=null){
			// The start point is converted to stage coordinates because the image is added to the
			// stage, not to the board.
			Vector2 point = element.localToStageCoordinates(new Vector2(element.getWidth()/2f,element.getHeight()/2f));
			image.setPosition(point.x, point.y,Align.center);
			element.getStage().addActor(image);
			
			// Final copy so the anonymous Runnable below can capture the board.
			final GameBoard gb = gameBoard;
			// moveTo positions the image's bottom-left corner, so the target is shifted from the
			// anchor's centre by half the unscaled image size.
			Vector2 targetPoint = targetAnchor.localToStageCoordinates(new Vector2(targetAnchor.getWidth()/2f-image.getWidth()/2f,targetAnchor.getHeight()/2f-image.getHeight()/2f));
			float duration = GeometryUtils.calcDuration(point.x, point.y, targetPoint.x, targetPoint.y, 400);
			image.addAction(sequence(parallel(moveTo(targetPoint.x, targetPoint.y, duration, Interpolation.exp5),scaleTo(0.5f, 0.5f, duration)),run(new Runnable() {
				@Override
				public final void run() {
					image.remove();
					// Adds ten seconds and caps the total at 300: with 295 seconds left the sum
					// 305 is clamped to 300.
					int progress = gb.getLevelProgress().getLeftTimeSeconds()+10;
					progress = progress>300 ? 300:progress;
					gb.getLevelProgress().setLeftTimeSeconds(progress);
				}
			})));
		}
	}

}
