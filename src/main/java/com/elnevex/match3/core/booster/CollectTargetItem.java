/*
 * Shows one collection goal as an icon with a "collected/target" counter and a done mark, built
 * from the "targetItem" UI template. The constructor runs loadItemGroup, initViews and
 * refreshLabel in that order, because initViews looks up the "img", "numLabel" and "ok" children
 * of the loaded group and refreshLabel writes into that label. increment and setCollectedCount
 * update the count, pulse the label and, once the target is met, show the mark and play the
 * collected sound a single time.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.SoundManager;

public class CollectTargetItem extends Group {
	
	Image icon;
	
	/**已收集数*/
	int collectedCount;
	/**目标数*/
	int targetCount;
	
	String imageName;
	
	Label countLabel;
	
	Image doneMark;
	
	/**
	 * Makes the sound play on the first update that reaches the target, not on every later one.
	 */
	boolean collectSoundPlayed;

	Group itemGroup;
	
	public CollectTargetItem(String imageName,Integer targetCount){
		super();
		this.imageName = imageName;
		this.targetCount = targetCount;
		this.collectedCount = 0;
		
		loadItemGroup();
		initViews();
		refreshLabel();
	}
	
	protected void loadItemGroup(){
		itemGroup = UIFactory.getObject("targetItem");
	}

	public final synchronized void setCollectedCount(int collectedCount) {
		this.collectedCount = collectedCount;
		
		refreshLabel();
		// A short pulse to 1.5x and back over 0.2 s, scaled around the centre origin that
		// refreshLabel sets.
		countLabel.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f,0.1f),Actions.scaleTo(1.0f, 1.0f,0.1f)));
		
		if(this.collectedCount>=this.targetCount){
			doneMark.setVisible(true);
			if(!collectSoundPlayed){
				SoundManager.playSound("sound.element.collected");
				collectSoundPlayed = true;
			}
		}
	}

	protected void initViews(){
		itemGroup.setPosition(0,0);
		this.setSize(itemGroup.getWidth(), itemGroup.getHeight());
		this.addActor(itemGroup);
		
		Image image = TargetDescItem.loadIcon(imageName);
		icon = itemGroup.findActor("img");
		icon.setDrawable(image.getDrawable());
		
		countLabel = itemGroup.findActor("numLabel");

		doneMark = itemGroup.findActor("ok");
		doneMark.setVisible(false);
	}
	
	public synchronized void refreshLabel(){
		countLabel.setText(collectedCount+"/"+targetCount);
		// Centres the label in its parent from its preferred width, e.g. a parent width of 100 and
		// a text width of 40 give x = 30.
		countLabel.setX(countLabel.getParent().getWidth()/2-countLabel.getPrefWidth()/2);
		countLabel.setOrigin(countLabel.getPrefWidth()/2,countLabel.getPrefHeight()/2);
	}
	
	public final synchronized void increment(){
		collectedCount++;
		setCollectedCount(collectedCount);
	}
	
	public final int getRemaining(){
		// Goes negative when more have been collected than the target.
		return targetCount-collectedCount;
	}
	
	public final Vector2 getIconStageCenter(){
		return icon.localToStageCoordinates(new Vector2(icon.getWidth()/2,icon.getHeight()/2));
	}
}
