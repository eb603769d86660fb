/*
 * Shows a booster shop panel loaded from "ui/component/buy_booster.xml", with a vertically
 * scrolling table of five BoosterLine rows, one for each booster type. On creation the panel
 * slides in from 720 units to the left; only after it arrives does the grey backdrop fade in. The
 * close button hides the backdrop, slides the panel back out, refreshes the booster bar's counts
 * if one is set, and removes the shop. The lives header is shown and animated only when hasHeader
 * is true.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.uiediter.ActorBuilder;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.enums.BoosterType;

public final class BoosterShop extends Group{
	Group panel;
	LivesBar header;
	Actor grayBackground;
	Actor closeButton;	
	/**
	 * When non-null, its counts are re-read from GameProgress as the shop closes.
	 */
	BoosterBar bar = null;
	/**
	 * Initialised false and not changed in this class, so the header branches below run only if it
	 * is set elsewhere.
	 */
	boolean hasHeader = false;
	
	public BoosterShop(){
		this(null);
	}
	
	public BoosterShop(LivesBar livesBar){
		// The passed bar is stored as header but is added as a child only in the hasHeader branch.
		this.header = livesBar;
		panel = ActorBuilder.createGroup("ui/component/buy_booster.xml");
		this.setSize(panel.getWidth(), panel.getHeight());
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
		panel.setPosition(0, 0);
		if(hasHeader){
			this.header = new LivesBar();
			this.header.setPosition(getWidth()/2-this.header.getWidth()/2,getHeight());
			this.addActor(this.header);
		}
		this.addActor(panel);
		
		Group contentGroup = panel.findActor("contentGroup");
		grayBackground = panel.findActor("grayBg");
		closeButton = panel.findActor("close");
		
		Table content = new Table();
		ScrollPane sc = new ScrollPane(content);
		// Horizontal scrolling is disabled, so the list scrolls only vertically.
		sc.setScrollingDisabled(true, false);
		sc.setSize(contentGroup.getWidth(), contentGroup.getHeight());
		sc.setPosition(0, 0);
		contentGroup.addActor(sc);
		
		BoosterLine addMoves = new BoosterLine(this, BoosterType.addMoves);
		BoosterLine addTimes = new BoosterLine(this, BoosterType.addTimes);
		BoosterLine removeOne = new BoosterLine(this, BoosterType.removeOne);
		BoosterLine bomb = new BoosterLine(this, BoosterType.bomb);
		BoosterLine cross = new BoosterLine(this, BoosterType.cross);
		
		// Calling row() before each add puts every booster on its own row, in the order add-moves,
		// add-time, remove-one, bomb, cross.
		content.row();
		content.add(addMoves);
		content.row();
		content.add(addTimes);
		content.row();
		content.add(removeOne);
		content.row();
		content.add(bomb);
		content.row();
		content.add(cross);
		
		// The panel starts at x = -720 and moves by +720 over 0.15 s, ending at 0; swingOut gives
		// it an overshoot.
		panel.setPosition(-720, 0);
		panel.addAction(Actions.sequence(Actions.moveBy(720, 0, 0.15f, Interpolation.swingOut),Actions.run(new Runnable() {
			@Override
			public void run() {
				grayBackground.setVisible(true);
				// Alpha is first set to 0 instantly and then raised to 0.7 over 0.1 s, so the
				// backdrop always fades in from clear.
				grayBackground.addAction(Actions.sequence(Actions.alpha(0f),Actions.alpha(0.7f, 0.1f)));
				if (hasHeader && header != null) {
					header.addAction(Actions.moveBy(0, -header.getHeight(), 0.15f));
				}
			}
		})));
		// The backdrop is hidden immediately, and the panel slides out by 720 over 0.2 s. remove()
		// in the end callback detaches the whole shop from its parent once the slide finishes.
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				grayBackground.setVisible(false);
				if (hasHeader && header != null) {
					header.setVisible(false);
				}
				panel.addAction(Actions.sequence(Actions.moveBy(-720, 0, 0.2f, Interpolation.swingIn), Actions.run(new Runnable() {
							@Override
							public void run() {
								if(bar !=  null){
									bar.refreshCounts();
								}
								remove();
							}
						})));
				super.clicked(event, x, y);
			}
		});
	}
}
