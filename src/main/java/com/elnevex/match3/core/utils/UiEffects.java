/*
 * Scene2d helpers: two of them run the "buttonActive" action from UIActionFactory around an
 * actor's centre, and one plays a short stage overlay of two sliding labels and a light flash,
 * then runs a callback.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lorrolix.common.uiediter.UIActionFactory;
import com.lorrolix.common.utils.DrawableCache;

public final class UiEffects {
	public static void applyButtonActiveEffect(Button btn){
		btn.setOrigin(btn.getWidth() / 2, btn.getHeight() / 2);
        // A group draws its scale and rotation only with transform on, so without it any scaling
        // in the action would not be shown on the button.
        btn.setTransform(true);
		btn.addAction(UIActionFactory.createAction("buttonActive"));
	}
	
	public static void applyActorActiveEffect(Actor actor){
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.addAction(UIActionFactory.createAction("buttonActive"));
	}
	
	/**
	 * normalGroup must already be on a stage, since that stage receives the three images;
	 * positions assume a 720-wide layout centred on x = 360, y = 690.
	 */
	public static void playBlastLabelAnimation(final Group normalGroup,final Runnable targetRunner){
		final Image labelBlast = DrawableCache.createImage("game/labelBlast");
		final Image labelTime = DrawableCache.createImage("game/labelTime");
		final Image blastLight = DrawableCache.createImage("game/blastLight");

		labelBlast.setSize(250, 110);
		labelTime.setSize(250, 110);
		blastLight.setSize(720, 240);
		
		blastLight.setOrigin(blastLight.getWidth()/2,blastLight.getHeight()/2);
		
		// labelBlast starts at x = -250 and labelTime at 720; after each moves 360 they sit at 110
		// and 360, meeting on the centre line, then slide back out.
		labelBlast.setPosition(0-labelBlast.getWidth(), 640-labelBlast.getHeight()/2+50);
		labelTime.setPosition(720, 640-labelTime.getHeight()/2+50);
		blastLight.setPosition(360-blastLight.getWidth()/2, 640-blastLight.getHeight()/2+50);
		
		// The light fades in over 0.2 s, holds 0.5 s, stretches to 3 by 1.5 while fading for 0.2
		// s, then removes itself, 0.9 s in all.
		blastLight.addAction(
				Actions.sequence(
					Actions.alpha(0),
					Actions.alpha(1,0.2f),
					Actions.delay(0.5f),
					Actions.parallel(
						Actions.scaleTo(3, 1.5f, 0.2f),
						Actions.alpha(0, 0.2f)
					),
					Actions.run(new Runnable(){
						public void run(){
							blastLight.remove();
						}
					})
				)
		);
		labelBlast.addAction(
				Actions.sequence(
					Actions.moveBy(360, 0f,0.2f),Actions.delay(0.5f),
					Actions.moveBy(-360, 0f,0.2f),Actions.delay(0.4f),
					Actions.run(
						new Runnable(){
							public void run() {
								labelBlast.remove();
							}
							
						}
					)
				)
		);
		labelTime.addAction(
				Actions.sequence(
					Actions.moveBy(-360, 0f,0.2f),Actions.delay(0.5f),
					Actions.moveBy(360, 0f,0.2f),Actions.delay(0.4f),
					Actions.run(
						new Runnable(){
							public void run() {
								labelTime.remove();
								// Runs at the end of the labels' 1.3 s sequence, once labelTime is
								// removed; a null runner is skipped.
								if (targetRunner!=null) {
									targetRunner.run();
								}
							}
							
						}
					)
				)
		);
		
		normalGroup.getStage().addActor(blastLight);
		normalGroup.getStage().addActor(labelBlast);
		normalGroup.getStage().addActor(labelTime);

		
	}
}
