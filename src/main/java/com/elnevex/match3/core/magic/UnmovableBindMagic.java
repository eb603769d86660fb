/*
 * Same state-driven pattern as the movable bind effect, with its own animation shown at 220 by
 * 220: state 1 adds that actor to the board's effect group and calls onActorAdded, while other
 * states pulse the element.
 */
package com.elnevex.match3.core.magic;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.DrawableCache;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.MagicType;

public final class UnmovableBindMagic extends MagicHandler{
	
	/**
	 * Both default to 0, so showEffect pulses until setState(1) is called.
	 */
	private int state;
	private int count;
	
	Label label = DrawableCache.createLabel("num40", Color.WHITE);
	
	@Override
	public final MagicType getType() {
		return MagicType.unmovableBind;
	}
	
	public final void setState(int state) {
		this.state = state;
	}

	public final void setCount(int count) {
		this.count = count;
	}
	
	@Override
	public final void showEffect() {
		if(state ==1){
			AnimationActor actor = AnimationManager.createDefaultAnimationActor("unMovableBindAnimation");
			// The size is set before setPosition so the centre alignment uses 220 rather than the
			// animation's default size.
			actor.setSize(220, 220);
			actor.setPosition(element.getX(Align.center),element.getY(Align.center), Align.center);
			element.getBoard().effectGroup.addActor(actor);
			onActorAdded();
		}else{
			element.addAction(sequence(scaleTo(1.1f,1.1f,0.1f),scaleTo(1f,1f,0.1f)));
		}
	}
	
	public final int getState() {
		return state;
	}

	public final int getCount() {
		return count;
	}
	
}
