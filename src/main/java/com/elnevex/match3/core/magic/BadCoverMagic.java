/*
 * Cover effect that supplies one animation actor centred on its element and plays the frozen sound
 * key when that actor is added.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.MagicHandler;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

public final class BadCoverMagic extends MagicHandler{

	@Override
	public final MagicType getType() {
		return MagicType.badCover;
	}
	
	@Override
	protected final void onActorAdded(){
		SoundManager.playSound("sound.magic.frozen");
	}

	@Override
	public final List<AnimationActor> getActors() {
		 List<AnimationActor> actors = new ArrayList<AnimationActor>(1);
		 AnimationActor actor = AnimationManager.createDefaultAnimationActor("badCoverAnimation");
		 // getX and getY with Align.center give the element's centre in its parent's coordinates,
		 // so the actor lines up only when placed in a group sharing that coordinate space.
		 actor.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
		 actors.add(actor);
		 return actors;
	}
}
