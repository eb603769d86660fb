/*
 * Shows a target as a count item plus a progress bar, built from the "progressTargetItem" layout
 * instead of the base item's. After the base views are set up, a bar whose maximum is the target
 * count is sized to fill progressGroup. Each label refresh also moves the bar to the collected
 * count, and LevelTopPanel uses this item for the score target and feeds it the raw score.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lorrolix.common.scene2d.ui.actors.ProgressBar;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;

public class ProgressTargetItem extends CollectTargetItem {
	ProgressBar progressBar;

	public ProgressTargetItem(String targetType, Integer targetCount) {
		super(targetType,targetCount);
	}

	@Override
	protected void loadItemGroup() {
		itemGroup = UIFactory.getObject("progressTargetItem");
	}

	@Override
	protected void initViews() {
		super.initViews();
		// progress
		Group progressGroup = itemGroup.findActor("progressGroup");
		TextureRegion backgroundTextureRegion =DrawableCache.getTextureRegion("game/progressBg");
		TextureRegion progressTextureRegion = DrawableCache.getTextureRegion("game/progressBar");
		progressBar = new ProgressBar(targetCount, backgroundTextureRegion, progressTextureRegion, progressGroup.getWidth(), progressGroup.getHeight());
		progressGroup.addActor(progressBar);
	}
	
	@Override
	public void refreshLabel() {
		super.refreshLabel();
		progressBar.setProgress(collectedCount);
	}
}
