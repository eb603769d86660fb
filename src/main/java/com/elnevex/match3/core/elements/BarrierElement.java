/*
 * A fixed obstacle with up to four layers that cannot move, drop or be removed by the usual rules.
 * Each playDisappear call peels one layer with sound and particles. The last layer hides the
 * element and stamps a break time, and act later detaches it and removes it from the board once
 * breakDelay has passed.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

public final class BarrierElement extends Element{
	/**
	 * Milliseconds between the last layer breaking and the element leaving the board;
	 * lastBreakTime stays 0 until that break, which keeps act from removing it early.
	 */
	private long breakDelay = 50;
	private long lastBreakTime; 
	int barrierLevel;
	
	public BarrierElement(){
	}

	public BarrierElement(int column, int row, ElementType elementType, GameBoard board) {
		this(column,row,elementType,board,1);
	}
	
	public BarrierElement(int column, int row, ElementType elementType, GameBoard board,int barrierLevel) {
		super(column, row, elementType, board);
		this.barrierLevel = barrierLevel;
	}

	private void spawnExplosion() {
		ParticleEffectActor pea = new ParticleEffectActor(new ParticleEffectSource("barrierExplode"));
		pea.setPosition(getX(Align.center),getY(Align.center));
		getParent().addActor(pea);
	}

	@Override
	public void drawContent(Batch batch, float parentAlpha) {
		// Levels outside 1 to 4, including 0 after the final break, draw nothing.
		if(barrierLevel == 1){
			drawImage(batch, ElementType.barrier.getImageName());
		}else if(barrierLevel == 2){
			drawImage(batch, ElementType.barrier2.getImageName());
		}else if(barrierLevel == 3){
			drawImage(batch, ElementType.barrier3.getImageName());
		}else if(barrierLevel == 4){
			drawImage(batch, ElementType.barrier4.getImageName());
		}
	}

	@Override
	public boolean isMovable() {
		return false;
	}
	
	@Override
	public boolean isRemovable() {
		return false;
	}
	
	@Override
	public boolean isDroppable() {
		return false;
	}

	@Override
	public void playDisappear(Map<String, ?> params) {
		if(barrierLevel == 1){
			spawnExplosion();
			
			ParticleEffectActor pea = new ParticleEffectActor(new ParticleEffectSource("dropBarrier"));
			pea.setPosition(getX(Align.center),getY(Align.center));
			getParent().addActor(pea);
			SoundManager.playSound("sound.ice.drop");
			
			// act removes the element once breakDelay has passed, e.g. a break at 1000 ms leads to
			// removal on the first frame at or after 1050 ms.
			lastBreakTime = System.currentTimeMillis();
			barrierLevel = 0;
			setVisible(false);
		}else if(barrierLevel == 2){
			// Levels 2 to 4 lose one layer and call removeElement with false; only the timed
			// removal in act passes true.
			SoundManager.playSound("sound.ice.break");
			spawnExplosion();
			barrierLevel = 1;
			board.removeElement(this, false);
		}else if(barrierLevel == 3){
			SoundManager.playSound("sound.ice.break");
			spawnExplosion();
			barrierLevel = 2;
			board.removeElement(this, false);
		}else if(barrierLevel == 4){
			SoundManager.playSound("sound.ice.break");
			spawnExplosion();
			barrierLevel = 3;
			board.removeElement(this, false);
		}
	}

	@Override
	protected AnimationActor createAnimEffect() {
		AnimationActor actor = AnimationManager.createDefaultAnimationActor("animationEleBarrier");
		actor.setSize(150, 150);
		return actor;
	}

	@Override
	public void act(float delta) {
		if(lastBreakTime >0 && System.currentTimeMillis() - lastBreakTime >= breakDelay){
			if(barrierLevel == 0){
				// The actor is detached before the board drops it, and super.act still runs so
				// running actions keep advancing.
				remove();
				board.removeElement(this,true);
			}
		}
		super.act(delta);
	}
	
	@Override
	public Element copy() {
		// The copy comes from the no-arg constructor, so it has no board and a zero break timer;
		// only position and type are carried over.
		BarrierElement element = new BarrierElement();
		element.column = this.column;
		element.row = this.row;
		element.elementType = this.elementType;
		return element;
	}
	
}
