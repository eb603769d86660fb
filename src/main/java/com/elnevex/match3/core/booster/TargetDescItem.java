/*
 * Builds a small icon-and-count tile for one level target from the "targetDescItem" layout, with
 * the icon chosen by loadIcon from the target type.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;
import com.elnevex.match3.core.enums.TileType;

/**
 * 关卡目标描述项
 * 
 */
public final class TargetDescItem extends Group {
	String targetType;
	int targetCount;
	Image iconImage;
	Label countLabel;
	boolean labelVisible;

	public TargetDescItem(String targetType, int targetCount) {
		this.targetCount = targetCount;
		this.targetType = targetType;
		this.labelVisible = true;

		Group group = UIFactory.getObject("targetDescItem");
		group.setPosition(0, 0);
		setSize(group.getWidth(),group.getHeight());
		addActor(group);

		iconImage = group.findActor("img");
		countLabel = group.findActor("numLabel");
		countLabel.setText(targetCount+"");
		// Centres the count in its parent: a parent 100 wide and text 30 wide give x = 35.
		countLabel.setX(countLabel.getParent().getWidth() / 2 - countLabel.getPrefWidth()/2);
		countLabel.setVisible(labelVisible);
		Image icon=loadIcon(targetType);
		iconImage.setDrawable(icon.getDrawable());
		
		setSize(group.getWidth(), group.getHeight());
	}
	
	/**
	 * Maps a target type to an icon by testing its code against element, tile and pass-condition
	 * codes in order. The first match wins, and null is returned when no branch matches.
	 */
	public static Image loadIcon(String targetType){
		Image img=null;
		// Any type found inside "ABCDEF", such as "C", counts as a plain element and uses the
		// image "elements/eleC".
		if ("ABCDEF".contains(targetType)) {
			String name = "elements/ele" + targetType;
			img = DrawableCache.createImage(name);
		} else if (ElementType.barrier.getCode().equals(targetType)|| ElementType.barrier2.getCode().equals(targetType)|| ElementType.barrier3.getCode().equals(targetType)|| ElementType.barrier4.getCode().equals(targetType)) {
			img=DrawableCache.createImage(ElementType.barrier.getImageName());
		} else if (ElementType.dropableBarrier.getCode().equals(targetType)) {
			img=DrawableCache.createImage(ElementType.dropableBarrier.getImageName());
		} else if (PassConditionType.clearTiles.getType().equals(targetType)) {
			img=DrawableCache.createImage(TileType.tile1.getImageName());
		} else if (PassConditionType.clearBarriers.getType().equals(targetType)) {
			img=DrawableCache.createImage(ElementType.barrier.getImageName());
		} else if (PassConditionType.freeMovableBind.getType().equals(targetType)) {
			img=DrawableCache.createImage("elements/movableBindImg");
		} else if (PassConditionType.freeUnmovableBind.getType().equals(targetType)) {
			img=DrawableCache.createImage("elements/unmovableBindImg");
		} else if (PassConditionType.targetScore.getType().equals(targetType)) {
			img=DrawableCache.createImage("elements/halfStar");
		} else if (PassConditionType.bringGoals.getType().equals(targetType)) {
			img=DrawableCache.createImage(ElementType.goal.getImageName());
		} else if (PassConditionType.clearFrozens.getType().equals(targetType)) {
			img=DrawableCache.createImage("elements/frozenImg");
		}
		return img;
	}
}
