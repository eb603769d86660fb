/*
 * A pooled star flash over a matched tile: play fades it in and out while it grows, then frees it
 * to the libGDX pool, whose reset undoes the scale and detaches it.
 */
package com.elnevex.match3.core.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.lorrolix.common.utils.DrawableCache;
import com.elnevex.match3.core.Element;

public class StarBurst extends Image implements Poolable{
	public StarBurst(){
		super();
		setDrawable(DrawableCache.getDrawable("animations/star"));
		setSize(Element.TILE_WIDTH,Element.TILE_HEIGHT);
		DrawableCache.centerOrigin(this);
		setTouchable(Touchable.disabled);
	}
	
	public void play(){
		// Alpha jumps to 0, rises to 0.9 over 0.2 s and falls to 0 over 0.1 s, while scale reaches
		// 1.5 in the first 0.1 s; the pool free runs after 0.3 s.
		SequenceAction sa = Actions.sequence(
				Actions.alpha(0),
				Actions.parallel(
						Actions.sequence(Actions.alpha(0.9f,0.2f,Interpolation.exp5),Actions.alpha(0,0.1f,Interpolation.exp5)),
						Actions.scaleTo(1.5f, 1.5f, 0.1f,Interpolation.exp5)
				),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						Pools.get(StarBurst.class).free(StarBurst.this);
					}
				}));
		addAction(sa);
	}

	@Override
	public void reset() {
		clearActions();
		// play leaves the scale at 1.5, so reuse needs it back at 1; alpha needs no reset because
		// play starts from 0.
		setScale(1);
		remove();
	}
}
