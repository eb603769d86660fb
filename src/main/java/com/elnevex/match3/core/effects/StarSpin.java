/*
 * A pooled 50 by 50 star that spins half a turn while popping in and out, then returns itself to
 * the libGDX pool, whose reset stops its actions and detaches it.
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

public class StarSpin extends Image implements Poolable{
	public StarSpin(){
		super();
		setDrawable(DrawableCache.getDrawable("animations/star3"));
		setSize(50,50);
		DrawableCache.centerOrigin(this);
		setTouchable(Touchable.disabled);
	}
	
	public void play(){
		SequenceAction sa = Actions.sequence(Actions.parallel(
				Actions.rotateBy(180,3,Interpolation.exp5),
				Actions.sequence(Actions.scaleTo(0,0),Actions.scaleTo(1.2f, 1.2f, 1.5f,Interpolation.exp5),Actions.scaleTo(0,0,1.5f,Interpolation.exp5))
				),Actions.run(new Runnable(){
					@Override
					public void run() {
						Pools.get(StarSpin.class).free(StarSpin.this);
					}
				}));
		
		addAction(sa);
	}

	@Override
	public void reset() {
		clearActions();
		remove();
	}
}
