/*
 * A pooled floating score text: one label inside a touch-disabled group that plays the shared
 * "addScore" action and then hands itself back to the libGDX pool, whose free calls reset to stop
 * its actions and detach it.
 */
package com.elnevex.match3.core.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.lorrolix.common.uiediter.UIActionFactory;
import com.lorrolix.common.utils.DrawableCache;

public class ScoreLabel extends Group implements Poolable {
	private Label label = DrawableCache.createLabel("num50", "50", Color.WHITE);

	public ScoreLabel() {
		super();

		label.setPosition(0, 0);
		addActor(label);
		setTouchable(Touchable.disabled);
	}

	public void play() {
		Action action = Actions.sequence(UIActionFactory.createAction("addScore"), Actions.run(new Runnable() {
			@Override
			public void run() {
				Pools.get(ScoreLabel.class).free(ScoreLabel.this);
			}
		}));
		addAction(action);
	}

	public void setScore(String score) {
		label.setText(score);
		// The group takes the label's preferred size so that centre alignment and the centred
		// origin fit the current text; set the score before positioning with Align.center.
		setSize(label.getPrefWidth(), label.getPrefHeight());
		DrawableCache.centerOrigin(this);
	}

	@Override
	public void reset() {
		clearActions();
		remove();
	}
}
