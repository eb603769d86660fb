/*
 * A poolable coloured tile whose look and clearing depend on its fallTrigger magic: line, cross
 * and grid effects, movable and unmovable binds with counters, a bad cover, and three frozen
 * levels. drawContent picks images, particle effects and overlays from that trigger plus the
 * locked flag and stateValue, while act animates a pulsing glow. On clearing, playDisappear waits
 * by combo order, hide decides whether the tile vanishes and shows a score, and onRemoved decides
 * whether it leaves the board or only loses or weakens its magic, possibly flying an icon to a
 * matching top-panel target. Freed elements go back through ElementPools and are restored by
 * reset.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;
import com.lorrolix.common.scene2d.actions.BezierMoveAction;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectPools;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.GeometryUtils;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.ElementPools;
import com.elnevex.match3.core.effects.ScoreLabel;
import com.elnevex.match3.core.effects.StarBurst;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.magic.BadCoverMagic;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.MovableBindMagic;
import com.elnevex.match3.core.magic.UnmovableBindMagic;
import com.elnevex.match3.core.booster.LevelTopPanel;
import com.elnevex.match3.core.booster.TargetDescItem;
import com.elnevex.match3.core.booster.CollectTargetItem;

import java.util.Map;

public final class MagicElement extends Element implements Poolable {
	public Animation<TextureRegion> activeAnimation;
	public Animation<TextureRegion> rotateAnimation;
	public Animation<TextureRegion> gridAnimation;
	/**
	 * Glow overlay scale, pulsing between about 1.8 and 2.5 in steps of 0.01 per act call;
	 * glowGrowing holds the current direction.
	 */
	float glowScale = 2f;
	/**
	 * Glow rotation in degrees, lowered by 1 per act call and kept between -359 and 0 by the Java
	 * remainder.
	 */
	float glowRotation = 0f;
	boolean glowGrowing = false;
	Label countLabel;
	/**
	 * Line particle effects taken lazily from ParticleEffectPools the first time a line or cross
	 * trigger is drawn; reset frees them and clears the fields.
	 */
	PooledEffect horizontalEffect;
	PooledEffect verticalEffect;
	long wakeTime;
	
	public MagicElement(){
		
	}
	
	public MagicElement(ElementType elementType){
		// Starts at column and row 0 with no board; animation names are a prefix plus the type
		// code, so each colour gets its own rotate and active animation.
		super(0,0,elementType,null);
		wakeTime = System.currentTimeMillis()+MathUtils.random(3000, 10000);
		this.rotateAnimation = AnimationManager.getAnimation("rotateEle" + elementType.getCode());
		this.activeAnimation = AnimationManager.getAnimation("activeEle" + elementType.getCode());
	}
	
	@Override
	protected void drawContent (Batch batch, float parentAlpha) {
		// Without a trigger, a locked tile (set in onMatched) shows the rotating animation,
		// stateValue 3 shows the active animation, and anything else shows the still image.
		if(this.getFallTrigger()==null){
			if(locked)
				drawAnimation(batch,rotateAnimation);
			else if(stateValue == 3){
				drawAnimation(batch,activeAnimation);
			}else{
				drawImageRotated(batch, elementType.getImageName());
			}
		}else if(this.fallTrigger.getType()==MagicType.horizontal){
			if(locked)
				drawAnimation(batch,rotateAnimation);
			else
				drawImageRotated(batch, elementType.getImageName()+"2");
			// Particle effects are not actors here, so they are placed at the tile centre and
			// stepped with the frame delta on every draw.
			if(horizontalEffect==null)
				horizontalEffect = ParticleEffectPools.obtain(new ParticleEffectSource("horizontal"));
			horizontalEffect.setPosition(getX(Align.center),getY(Align.center));
			horizontalEffect.draw(batch, Gdx.graphics.getDeltaTime());
			// The cover is drawn tile-sized around the tile centre and rotated about its own
			// centre: 0 degrees for horizontal, 90 for vertical, both for cross.
			batch.draw(DrawableCache.getTextureRegion("animations/horOrVerCover"), getX(Align.center) - Element.TILE_WIDTH / 2f, getY(Align.center) - Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH / 2f, Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH, Element.TILE_HEIGHT, 1f, 1f, 0f);
		} else if(this.fallTrigger.getType()==MagicType.vertical){
			if(locked)
				drawAnimation(batch,rotateAnimation);
			else
				drawImageRotated(batch, elementType.getImageName()+"2");
			if(verticalEffect==null)
				verticalEffect = ParticleEffectPools.obtain(new ParticleEffectSource("vertical"));
			verticalEffect.setPosition(getX(Align.center),getY(Align.center));
			verticalEffect.draw(batch, Gdx.graphics.getDeltaTime());
			batch.draw(DrawableCache.getTextureRegion("animations/horOrVerCover"), getX(Align.center) - Element.TILE_WIDTH / 2f, getY(Align.center) - Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH / 2f, Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH, Element.TILE_HEIGHT, 1f, 1f, 90f);
		} else if(this.fallTrigger.getType()==MagicType.cross){
			if(locked)
				drawAnimation(batch,rotateAnimation);
			else
				drawImageRotated(batch, elementType.getImageName()+"2");
			if(horizontalEffect==null)
				horizontalEffect = ParticleEffectPools.obtain(new ParticleEffectSource("horizontal"));
			if(verticalEffect==null)
				verticalEffect = ParticleEffectPools.obtain(new ParticleEffectSource("vertical"));
			horizontalEffect.setPosition(getX(Align.center),getY(Align.center));
			verticalEffect.setPosition(getX(Align.center),getY(Align.center));
			horizontalEffect.draw(batch, Gdx.graphics.getDeltaTime());
			verticalEffect.draw(batch, Gdx.graphics.getDeltaTime());
			batch.draw(DrawableCache.getTextureRegion("animations/horOrVerCover"), getX(Align.center) - Element.TILE_WIDTH / 2f, getY(Align.center) - Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH / 2f, Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH, Element.TILE_HEIGHT, 1f, 1f, 0f);
			batch.draw(DrawableCache.getTextureRegion("animations/horOrVerCover"), getX(Align.center) - Element.TILE_WIDTH / 2f, getY(Align.center) - Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH / 2f, Element.TILE_HEIGHT / 2f, Element.TILE_WIDTH, Element.TILE_HEIGHT, 1f, 1f, 90f);
		}else if(this.fallTrigger.getType()==MagicType.grid){
			// Grid tiles always show the active animation with the grid animation on top, whatever
			// the locked flag says.
			if(gridAnimation == null)
				gridAnimation = AnimationManager.getAnimation("gridAnimation");
			
			drawAnimation(batch,activeAnimation);
			drawAnimation(batch, gridAnimation);
		}else if(this.fallTrigger.getType()==MagicType.movableBind){
			if(countLabel == null)
				countLabel = DrawableCache.createLabel("num40",Color.WHITE);
			drawImageRotated(batch, elementType.getImageName()+"2");
			int state = ((MovableBindMagic)fallTrigger).getState();
			// Bind state 0 shows only the tile, state 1 adds the bind overlay, and 2 or more also
			// prints the state 40 right and 10 below the tile's corner.
			if(state >0){
				drawImageRotated(batch,"elements/movableBind");
				if(state>1){
					countLabel.setText(state+"");
					countLabel.setPosition(getX()+40, getY()-10);
					countLabel.draw(batch, parentAlpha);
				}
			}
				
		}else if(this.fallTrigger.getType()==MagicType.unmovableBind){
			if(countLabel == null)
				countLabel = DrawableCache.createLabel("num40",Color.WHITE);
			drawImageRotated(batch, elementType.getImageName()+"2");
			int state = ((UnmovableBindMagic)fallTrigger).getState();
			if(state >0){
				drawImageRotated(batch,"elements/unmovableBind");
				if(state>1){
					countLabel.setText(state+"");
					countLabel.setPosition(getX()+40, getY()-10);
					countLabel.draw(batch, parentAlpha);
				}
			}
		}else if(this.fallTrigger.getType()==MagicType.badCover){
			//badCover
			drawImageRotated(batch, elementType.getImageName());
			drawImageRotated(batch, "elements/badCover");
		}else if(this.fallTrigger instanceof FrozenMagic){
			//冰冻
			if(this.fallTrigger.getType()==MagicType.frozen){
				drawImageRotated(batch, elementType.getImageName());
				drawImageRotated(batch,"elements/frozen");
			}else if(this.fallTrigger.getType()==MagicType.frozen2){
				drawImageRotated(batch, elementType.getImageName());
				drawImageRotated(batch,"elements/frozen2");
			}else if(this.fallTrigger.getType()==MagicType.frozen3){
				drawImageRotated(batch, elementType.getImageName());
				drawImageRotated(batch,"elements/frozen3");
			}
		}
			
		// Drawn last so the glow sits over the trigger drawing, scaled and rotated about the tile
		// centre by the values act updates.
		if(stateValue == 2){
			batch.draw(DrawableCache.getTextureRegion("animations/light2"), getX(), getY(), getWidth()/2, getHeight()/2, getWidth(), getHeight(), glowScale, glowScale, glowRotation);
		}
	}
	
	@Override
	public void playDisappear(final Map<String, ?> params) {
		// Staggers clears by combo position, e.g. comboCount 4 waits 0.2 s; hide must run before
		// onRemoved, because onRemoved may clear the trigger that hide reads.
		float delay = comboCount*0.05f;
		addAction(Actions.delay(delay, Actions.run(new Runnable(){
			@Override
			public void run() {
				hide();
				onRemoved();
			}
		})));
	}
	
	@Override
	public boolean isMovable() {
		// Frozen tiles and both bind kinds cannot be swapped; any other trigger, or none, can.
		return fallTrigger == null || !((fallTrigger instanceof FrozenMagic) || fallTrigger.getType()==MagicType.unmovableBind || fallTrigger.getType()==MagicType.movableBind );
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Steps are fixed per call, not scaled by delta, so glow speed follows the frame rate;
		// rising from 1.8 past 2.5 takes about 70 calls.
		if(glowGrowing){
			glowScale += 0.01;
			if(glowScale>2.5)
				glowGrowing = false;
		}else{
			glowScale -= 0.01;
			if(glowScale<1.8)
				glowGrowing = true;
		}
		
		glowRotation-=1;
		glowRotation%=360;
	}

	@Override
	public boolean isRemovable() {
		// Removal follows the movability rule, so frozen and bound tiles are not removable.
		return isMovable();
	}
	
	@Override
	public boolean isDroppable() {
		// Only a bad cover keeps the tile from dropping.
		return fallTrigger == null || fallTrigger.getType()!=MagicType.badCover;
	}
	
	@Override
	protected void hide(){
		// hide means the tile disappears; fly means a matching collect target exists and onRemoved
		// will send an icon to it. Frozen tiles, bad-covered tiles and binds above state 1 stay
		// visible because only their magic is hit.
		boolean hide = true;
		boolean fly = false;
		LevelTopPanel levelTopPanel = board.gameState.getPanel();
		CollectTargetItem targetItem = levelTopPanel.getTargetItem(this.elementType.getCode());
		CollectTargetItem unmovableBindTargetItem = levelTopPanel.getTargetItem(PassConditionType.freeUnmovableBind.getType());
		CollectTargetItem movableBindTargetItem = levelTopPanel.getTargetItem(PassConditionType.freeMovableBind.getType());
		// With no trigger the tile always hides, and it flies when the panel collects its colour.
		if(fallTrigger==null) {
			if(targetItem != null) {
				fly = true;
			}else {
				fly = false;
			}
		}else {
			if(fallTrigger.getType()==MagicType.movableBind){
				//浮游 
				int state = ((MovableBindMagic) fallTrigger).getState();
				if(state>1){
					hide = false;
				}else{
					if(movableBindTargetItem!=null) {
						fly = true;
					}else {
						fly = false;
					}
				}
			}else if(fallTrigger.getType()==MagicType.unmovableBind){
				int state = ((UnmovableBindMagic) fallTrigger).getState();
				if(state>1){
					hide = false;
				}else{
					// The trigger stays for onRemoved(), which frees the bind.
					if(unmovableBindTargetItem!=null) {
						fly = true;
					}else {
						fly = false;
					}
				}
			}else if (fallTrigger instanceof FrozenMagic) {
				//冰冻主题
				hide = false;
				fly = false;
			}else if (fallTrigger instanceof BadCoverMagic) {
				hide = false;
				fly = false;
			}else {
				hide = true;
			}
		}
		
		// fly is only set while hide is still true, so this block runs for every hiding tile.
		if(hide || fly){
			this.setVisible(false);
			
			// Integer division gives 10 points per three steps: stepCount 7 yields 7 / 3 = 2, so
			// the score is 50 + 20 = 70.
			int scoreItem = stepCount / 3*10;
			setScore(50+scoreItem);
			
			ScoreLabel scoreLabel = Pools.obtain(ScoreLabel.class);
			// The score is set before positioning because centre alignment uses the size setScore
			// computes; the label lives on the stage in stage coordinates so it draws above the
			// board.
			scoreLabel.setScore("" + getScore());
			Vector2 pos = getParent().localToStageCoordinates(new Vector2(getX(Align.center), getY(Align.center)));
			scoreLabel.setPosition(pos.x, pos.y, Align.center);
			scoreLabel.play();
			getStage().addActor(scoreLabel);
			
			// Explosion and drop particles are only for tiles that vanish without flying; flying
			// tiles get their icon animation in onRemoved.
			if(hide && !fly) {
				AnimationActor animEffect = AnimationManager.createDefaultAnimationActor("explode");
				animEffect.setSize(160, 160);
				animEffect.setPosition(getX(Align.center), getY(Align.center), Align.center);
				getParent().addActor(animEffect);
				
				ParticleEffectActor pea = new ParticleEffectActor(new ParticleEffectSource("drop" + elementType.getCode()));
				pea.setPosition(getX(Align.center),getTop()-15);
				getParent().addActor(pea);
			}
		}
	}
	
	@Override
	protected AnimationActor createAnimEffect() {
		AnimationActor actor = AnimationManager.createDefaultAnimationActor("animationEle");
		actor.setSize(260, 260);
		return actor;
	}

	@Override
	protected void onRemoved(){
		// remove chooses between the board dropping the element entirely and keeping it with a
		// changed trigger; it is final for the callbacks below, so every branch must assign it.
		final boolean remove;
		
		boolean fly = false;
		
		// Default peak scale of the flying icon; freed binds use 3 instead.
		float scale = 1.8f;
		LevelTopPanel levelTopPanel = board.gameState.getPanel();
		CollectTargetItem targetItem = levelTopPanel.getTargetItems().get(this.elementType.getCode());
		CollectTargetItem unmovableBindTargetItem = levelTopPanel.getTargetItem(PassConditionType.freeUnmovableBind.getType());
		CollectTargetItem movableBindTargetItem = levelTopPanel.getTargetItem(PassConditionType.freeMovableBind.getType());
		if(fallTrigger==null) {
			remove = true;
			if(targetItem != null) {
				fly = true;
			}else {
				fly = false;
			}
		}else {
			if(fallTrigger.getType()==MagicType.movableBind){
				//浮游 
				MovableBindMagic magicTrigger = ((MovableBindMagic) fallTrigger);
				int state = magicTrigger.getState();
				// A bind above state 1 holds the tile in place; at 1 or less the bind is released,
				// the trigger cleared and the flight sent to the bind target.
				if(state>1){
					remove = false;
					fly = false;
				}else{
					remove = true;
					this.setFallTrigger(null);
					if(movableBindTargetItem !=null ) {
						scale = 3f;
						fly = true;
						targetItem = movableBindTargetItem;
					}else {
						fly = false;
					}
				}
				// The local reference keeps the trigger reachable after setFallTrigger(null), so
				// its count is still synced to its state.
				magicTrigger.setCount(magicTrigger.getState());
			}else if(fallTrigger.getType()==MagicType.unmovableBind){
				UnmovableBindMagic magicTrigger = ((UnmovableBindMagic) fallTrigger);
				int state = magicTrigger.getState();
				if(state>1){
					remove = false;
				}else{
					remove = true;
					this.setFallTrigger(null);
					if(unmovableBindTargetItem != null) {
						scale = 3f;
						targetItem = unmovableBindTargetItem;
						fly= true;
					}
				}
				magicTrigger.setCount(magicTrigger.getState());
			}else if (fallTrigger instanceof FrozenMagic) {
				FrozenMagic fm = (FrozenMagic) fallTrigger;
				int lv = fm.getLevel();
				// Level 1 ice melts and the board's frozen condition is cleared; higher levels
				// drop one, e.g. 3 becomes 2, and the tile stays with the weakened trigger.
				if(lv==1){
					this.setFallTrigger(null);
					this.board.clearFrozenCondition(fm);
					remove = false;
				}else{
					fm.setLevel(--lv);
					remove = false;
				}
			}else if (fallTrigger.getType()==MagicType.badCover) {
				// A bad cover is cleared by a single hit while the tile stays.
				this.setFallTrigger(null);
				remove = false;
			}else {
				remove = true;
			}
			
		}
		
		if (fly && targetItem != null) {
			final CollectTargetItem finalTargetItem = targetItem;
			final float finalScale = scale;
			Actor removeActor = TargetDescItem.loadIcon(this.elementType.getCode());
			removeActor.setSize(TILE_WIDTH, TILE_HEIGHT);
			
			// The icon starts at the tile's bottom-left corner in stage coordinates; the
			// destination subtracts half the icon size so the icon's centre ends on the target
			// icon's centre.
			Vector2 elementPosition = this.localToStageCoordinates(new Vector2());
			removeActor.setPosition(elementPosition.x, elementPosition.y);
			DrawableCache.centerOrigin(removeActor);
			
			getStage().addActor(removeActor);
			
			Vector2 barActor = finalTargetItem.getIconStageCenter();
			Vector2 barStagePos = new Vector2(barActor.x - removeActor.getWidth() / 2, barActor.y - removeActor.getHeight() / 2);
			float flyTime = GeometryUtils.calcDuration(elementPosition.x, elementPosition.y, barActor.x, barActor.y, 600);
			
			// Flight time is clamped to 0.7 to 1.2 s, so a computed 0.4 becomes 0.7 and 2.0
			// becomes 1.2.
			if (flyTime < 0.7f) {
				flyTime = 0.7f;
			} else if (flyTime > 1.2f) {
				flyTime = 1.2f;
			}
			
			BezierMoveAction bma = new BezierMoveAction(barStagePos.x, barStagePos.y, flyTime, 0.25f);
			// pow3In starts slowly and speeds up toward the target.
			bma.setInterpolation(Interpolation.pow3In);
			
			SoundManager.playSound("sound.flytopbar.element");
			
			// The board update runs 0.3 s into the flight, not at its end; with flyTime 0.8 the
			// icon grows over 0.2 s and shrinks to 0.7 over 0.6 s, then removeActor detaches it.
			removeActor.addAction(Actions.sequence(Actions.parallel(
					bma,
					Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
						@Override
						public void run() {
							board.removeElement(MagicElement.this, remove);
							// A kept tile gets its current fallTrigger as clear trigger: null
							// after melting ice or a cleared cover, the weakened frozen trigger,
							// or the still-active bind.
							if(remove)
								removeSelf();
							else
								MagicElement.this.setClearTrigger(MagicElement.this.getFallTrigger());
						}
					})),
					Actions.sequence(Actions.scaleTo(finalScale, finalScale, flyTime / 4), Actions.scaleTo(0.7f, 0.7f, flyTime * 3 / 4))),
					Actions.removeActor()));
		}else{
			// Without a flight, the same board update runs from the element's own actions after
			// the same 0.3 s.
			addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
				@Override
				public void run() {
					board.removeElement(MagicElement.this, remove);
					if(remove)
						removeSelf();
					else
						MagicElement.this.setClearTrigger(MagicElement.this.getFallTrigger());
				}
			})));
		}
	}
	
	@Override
	protected void removeSelf(){
		// The element is detached first, then returned to ElementPools for reuse.
		super.removeSelf();
		ElementPools.free(this);
	}

	@Override
	public void onMatched() {
		// locked switches drawContent to the rotating animation until onSettled clears it.
		locked = true;
		
		StarBurst sb = Pools.obtain(StarBurst.class);
		sb.play();
		sb.setPosition(getX(Align.center), getY(Align.center), Align.center);
		getParent().addActor(sb);
		
		// Pending actions are dropped before the base class handles the match.
		clearActions();
		
		super.onMatched();
	}

	@Override
	public void onSettled() {
		locked = false;
		// Clearing stateValue turns off the active animation and the glow.
		stateValue = 0;
		
		clearActions();
		
		super.onSettled();
	}
	
	@Override
	protected void playDropSound(){
		SoundManager.playSound("sound.drop");
	}

	@Override
	public void reset() {
		// Brings the element back to a blank, visible state with no triggers for reuse; the line
		// effects go back to their own pool, and nulling them lets drawContent obtain fresh ones.
		clearActions();
		clearListeners();
		
		setVisible(true);
		setFallTrigger(null);
		setSwapTrigger(null);
		setClearTrigger(null);
		setScore(0);
		stepCount = 0;
		
		if(horizontalEffect!=null){
			horizontalEffect.free();
			horizontalEffect = null;
		}
		
		if(verticalEffect!=null){
			verticalEffect.free();
			verticalEffect=null;
		}
		
		stateValue = 0;
		grayed = false;
		locked = false;
		highlighted = false;
		animTime = 0;
		links.clear();
	}
	
	@Override
	public Element copy() {
		// The copy shares the same trigger objects, so a state change made through one element
		// shows in the other; its animations and effects stay null from the no-arg constructor.
		MagicElement element = new MagicElement();
		element.column = this.column;
		element.row = this.row;
		element.elementType = this.elementType;
		element.fallTrigger = this.fallTrigger;
		element.swapTrigger = this.swapTrigger;
		element.clearTrigger = this.clearTrigger;
		return element;
	}
}
