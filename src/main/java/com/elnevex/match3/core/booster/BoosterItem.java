/*
 * Shows one booster slot built from the "boosterItem" template, using named children for the icon,
 * count badge, plus sign, lock icon and selection frame. Three display states are kept: locked
 * (lock icon only), unlocked with stock (count badge), and unlocked but empty (plus sign, greyed
 * button). setCount clamps the count, updates that display and writes it to GameProgress.
 * Activating an add-moves or add-time item flies an icon to the game panel, applies the effect on
 * the board and then decrements and clears the bar's selection. Other types only start a pulsing
 * selection frame and leave the decrement to BoosterBar.useBooster.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.actions.BezierMoveAction;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameProgress;

public final class BoosterItem extends Group{
	/**
	 * The owning bar supplies the board and the selection reset used by the effects.
	 */
	final BoosterBar bar;
	/**
	 * 是否已解锁。
	 */
	boolean unlocked;
	boolean pending;
	/**数量*/
	int count;
	
	BoosterType type;
	
	/**
	 * BoosterBar.clearSelection also hides and resets this frame.
	 */
	Image selectedFrame;
	ImageButton button;
	Label countLabel;
	Image countBackground;
	Actor lockedIcon;
	Image addIcon;
	
	/**
	 * The unlocked state is read once here and is not refreshed later, so a locked item stays
	 * locked and setCount stays a no-op for it.
	 */
	public BoosterItem(BoosterBar bar,BoosterType type,int count){
		this.bar = bar;
		this.type = type;
		this.count = count;
		pending = false;
		
		unlocked = GameProgress.isBoosterUnlocked(type);
		
		Group boosterItem = UIFactory.getObject("boosterItem");
		boosterItem.setPosition(0, 0);
		this.addActor(boosterItem);
		this.setSize(boosterItem.getWidth(), boosterItem.getHeight());
		
		selectedFrame =boosterItem.findActor("boosterSelected");
		button = boosterItem.findActor("boosterImg");
		countLabel =boosterItem.findActor("numLabel");
		countBackground =boosterItem.findActor("numBg");
		lockedIcon = boosterItem.findActor("boosterLocked");
		addIcon = boosterItem.findActor("boosterAdd");
		
		countLabel.setText(""+count);
		// Centres the label in its parent. For example, a parent width of 60 and a preferred width
		// of 20 give x = 30 - 10 = 20.
		countLabel.setX(countLabel.getParent().getWidth()/2-countLabel.getPrefWidth()/2);
		
		button.getStyle().imageUp = DrawableCache.getDrawable(type.getImage());
		if(this.unlocked){//已解锁
			button.setVisible(true);
			lockedIcon.setVisible(false);
			if(count <= 0){//+号
				addIcon.setVisible(true);
				countBackground.setVisible(false);
				countLabel.setVisible(false);
			}else{
				addIcon.setVisible(false);
				countBackground.setVisible(true);
				countLabel.setVisible(true);
			}
		}else{//未解锁
			button.setVisible(false);
			lockedIcon.setVisible(true);
			addIcon.setVisible(false);
			countLabel.setVisible(false);
			countBackground.setVisible(false);
		}
	}

	/**
	 * Consumes one booster, and does nothing when the count is zero or below.
	 */
	public final void activate(){		
		useWithEffect(true);
	}
	
	/**
	 * 更新数量，并同步到GameProgress。
	 */
	public final void setCount(int newCount){
		if(unlocked){
			if(newCount <0){
				newCount = 0;
			}
			this.count = newCount;
			countLabel.setText(""+newCount);
			countLabel.setX(countLabel.getParent().getWidth()/2-countLabel.getPrefWidth()/2);
			if(newCount > 0){
				button.setColor(Color.WHITE);
				addIcon.setVisible(false);
				countLabel.setVisible(true);
				countBackground.setVisible(true);
			}else{
				button.setColor(Color.GRAY);
				addIcon.setVisible(true);
				countLabel.setVisible(false);
				countBackground.setVisible(false);
			}
			GameProgress.setBoosterCount(type, count);
		}
	}
	
	/**
	 * With true, the effect plays only when stock remains and consumes one booster. With false, it
	 * plays regardless of count and consumes nothing.
	 */
	public final void useWithEffect(boolean withEffect){
		if(withEffect){
			if(count > 0){
				playUseEffect(true);
			}
		}else{
			playUseEffect(false);
		}
	}
	
	/**
	 * consume decides whether the landing callback decrements and clears the selection. The
	 * selection-frame branch never reads it.
	 */
	private void playUseEffect(final boolean consume){
		//如果是+步数和+时间，则使用特效
		if(type == BoosterType.addMoves){
			// Nothing plays while the board refuses input, so a tap during a cascade neither adds
			// moves nor uses up a booster; the selection is cleared so tile taps still work.
			if(bar.board.isCanInput()){
				SoundManager.playSound("sound.magic.addtime");
				
				//道具中心
				Vector2 addMovesPos = this.localToStageCoordinates(new Vector2(this.getWidth()/2,this.getHeight()/2));
				final Image addMoves = DrawableCache.createImage(BoosterType.addMoves.getImage());
				addMoves.setSize(90, 90);
				addMoves.setPosition(addMovesPos.x, addMovesPos.y, Align.center);
				
				//粒子特效
				final ParticleEffectActor tail = new ParticleEffectActor(new ParticleEffectSource("bigTail"));
				// The tail starts 40 units below the icon centre; its move action keeps the same
				// -40 offset, so the tail stays under the icon in flight.
				tail.setPosition(addMoves.getX(Align.center), addMoves.getY(Align.center)-40, Align.center);
				
				// The flight ends at the centre of the panel's numGroup. The icon's target is its
				// bottom-left corner, which is the centre minus half the size: a centre of (360,
				// 1200) gives (315, 1155).
				Actor target = bar.board.gameState.getPanel().numGroup;
				Vector2 toPos = target.localToStageCoordinates(new Vector2(target.getWidth()/2, target.getHeight()/2));
				BezierMoveAction moveAction = new BezierMoveAction(toPos.x-addMoves.getWidth()/2, toPos.y-addMoves.getHeight()/2, 0.8f,0.15f,true);
				BezierMoveAction tailMoveAction = new BezierMoveAction(toPos.x, toPos.y-40, 0.8f, 0.15f, true);
				// Moves are added only once the icon arrives. The count is decremented after the
				// flight, not when the item is tapped.
				addMoves.addAction(Actions.sequence(moveAction, Actions.run(new Runnable() {
					@Override
					public void run() {
						addMoves.remove();
						bar.board.useAddMoves();
						if(consume){
							decrementCount();
							bar.clearSelection();
						}
					}
				})));
				// The tail is started and then removed when its move ends.
				tail.addAction(Actions.sequence(tailMoveAction,Actions.run(new Runnable() {
					@Override
					public void run() {
						tail.start();
						tail.remove();
					}
				})));
				
				// Both actors go on the stage rather than this group, so they draw above the bar;
				// this requires the item to be on a stage.
				this.getStage().addActor(addMoves);
				this.getStage().addActor(tail);
			}else{
				bar.clearSelection();
			}
		}else if(type == BoosterType.addTimes){
			if(bar.board.isCanInput()){
				SoundManager.playSound("sound.magic.addtime");
				Vector2 addTimesPos = this.localToStageCoordinates(new Vector2(this.getWidth()/2,this.getHeight()/2));
				
				final Image addTimes = DrawableCache.createImage(BoosterType.addTimes.getImage());
				addTimes.setSize(90, 90);
				addTimes.setPosition(addTimesPos.x, addTimesPos.y, Align.center);
				
				Actor target = bar.board.gameState.getPanel().numGroup;
				Vector2 toPos = target.localToStageCoordinates(new Vector2(target.getWidth()/2, target.getHeight()/2));
				
				// The add-time flight uses a plain exp10 move over 0.8 s and has no particle tail.
				Action moveAction =Actions.moveTo(toPos.x-addTimes.getWidth()/2, toPos.y-addTimes.getHeight()/2, 0.8f, Interpolation.exp10);
				addTimes.addAction(Actions.sequence(moveAction, Actions.run(new Runnable() {
					@Override
					public void run() {
						addTimes.remove();
						bar.board.useAddTime();
						if(consume){
							decrementCount();
							bar.clearSelection();
						}
					}
				})));
				
				this.getStage().addActor(addTimes);
			}else{
				bar.clearSelection();
			}
		}else{//除了+步数和+时间以外，在按钮上有一个特效
			// This frame pulse repeats forever, growing from 1 to 1.8 and fading out over 1 s,
			// then snapping back. It stays until clearSelection runs; the count is unchanged here.
			selectedFrame.setVisible(true);
			selectedFrame.clearActions();
			selectedFrame.setOrigin(selectedFrame.getWidth()/2, selectedFrame.getHeight()/2);
			selectedFrame.addAction(Actions.forever(Actions.sequence(
					Actions.parallel(Actions.scaleTo(1.8f, 1.8f, 1f),Actions.alpha(0f, 1f)),
					Actions.parallel(Actions.scaleTo(1f, 1f, 0f),Actions.alpha(1f, 0f))
					)));
		}
			
		// This runs immediately with the pre-flight count, so for flying boosters the later
		// decrement through setCount updates the display again.
		if(count > 0){
			button.setColor(Color.WHITE);
			addIcon.setVisible(false);
			countLabel.setVisible(true);
			countBackground.setVisible(true);
		}else{
			button.setColor(Color.GRAY);
			addIcon.setVisible(true);
			countLabel.setVisible(false);
			countBackground.setVisible(false);
		}
	
	}
	
	/**
	 * Goes through setCount, so clamping, the locked-item no-op and persistence all apply.
	 */
	public final void decrementCount(){
		setCount(count-1);
	}
	
	public final BoosterType getType(){
		return type;
	}
}
