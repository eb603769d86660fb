/*
 * Frozen cover with three strengths: level picks both the reported MagicType and the size of the
 * frozen animation actor.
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

public final class FrozenMagic extends MagicHandler{
	
	int level;
	
	/**
	 * Defaults to level 1, the plain frozen type.
	 */
	public FrozenMagic(){
		this(1);
	}
	
	public FrozenMagic(int level){
		this.level = level;
	}

	@Override
	public final MagicType getType() {
		// Levels other than 2 or 3, such as 0 or 4, report plain frozen.
		MagicType type = MagicType.frozen;//the frozen state
		if(level==2){
			type = MagicType.frozen2;
		}else if(level==3){
			type = MagicType.frozen3;
		}		
		return type;
	}

	/**
	 * Changing the level does not resize actors already created; only later getActors and getType
	 * calls see it.
	 */
	public final void setLevel(int level){
		this.level = level;
	}
	
	@Override
	public final List<AnimationActor> getActors() {
		 List<AnimationActor> actors = new ArrayList<AnimationActor>(1);
		 
		 AnimationActor actor = AnimationManager.createDefaultAnimationActor("frozenAnimation");
		 // Levels 1 to 3 give 90, 100 and 120 square; any other level leaves the animation's
		 // default size.
		 if(level == 1){
			 actor.setSize(90, 90);
		 }else if(level==2){
			 actor.setSize(100, 100);
		 }else if(level==3){
			 actor.setSize(120, 120);
		 }
		 actor.setPosition(element.getX(Align.center), element.getY(Align.center), Align.center);
		 actors.add(actor);
		 
		 return actors;
	}

	@Override
	protected final void onActorAdded(){
		SoundManager.playSound("sound.magic.frozen");
	}

	public final int getLevel() {
		return level;
	}
	
}
