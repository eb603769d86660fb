/*
 * Builds a modal overlay in a 720 by 1280 design space that covers everything except one
 * rectangular gap, copying its settings from a Cover step in the constructor. build() must run
 * before the group is shown. It adds four cover pieces, an optional tip bubble and an optional
 * finger. Unless the click is forced, it also adds a full-screen catcher that removes the overlay
 * and runs the callback.
 */
package com.elnevex.match3.help;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorrolix.common.utils.DrawableCache;

/**
 * 引导遮罩
 *
 */
public final class HelpCover extends Group{
	
	static float designWidth = 720;
	static float designHeight = 1280;

	String coverBg;
	/**
	 * The uncovered gap, measured from the bottom-left corner with y pointing up.
	 */
	float spaceX, spaceY, spaceWidth, spaceHeight;
	
	String tipBg;
	float tipX, tipY;
	String text;
	String font;
	Color textColor = Color.BLACK;
	
	boolean forceClick; //是否强制点击
	
	boolean showFinger; //是否显示手指
	float fingerX, fingerY, fingerWidth, fingerHeight; //手指
	
	Runnable callback; //点击回调函数
	
	String onClick;
	
	public final String getOnClick() {
		return onClick;
	}

	public final void setCallback(Runnable callback) {
		this.callback = callback;
	}

	public HelpCover(HelpStep.Cover cover){
		super();
		forceClick = cover.isForceClick();
		tipBg = cover.getTipBg();
		coverBg = cover.getCoverBg();
		spaceX = cover.getSpaceX();
		spaceY = cover.getSpaceY();
		spaceWidth = cover.getSpaceWidth();
		spaceHeight = cover.getSpaceHeight();
		tipX = cover.getX();
		tipY = cover.getY();
		text = cover.getText();
		font = cover.getFont();
		onClick = cover.getOnClick();
	}
	
	/**
	 * Top and bottom pieces span the full width; left and right pieces are only as tall as the
	 * gap. With a gap at x=100, y=400, 200 wide and 300 high: the top starts at y=700 and is 580
	 * high, the bottom is 400 high, the left is 100 wide, and the right is 420 wide from x=300.
	 */
	public final HelpCover build(){
		//上覆盖
		if(spaceY+spaceHeight<designHeight){
			Image up = DrawableCache.createImage(coverBg, designWidth, designHeight-(spaceY+spaceHeight));
			up.setPosition(0, spaceY+spaceHeight);
			addActor(up);
		}
		
		//下覆盖
		if(spaceY>0){
			Image down = DrawableCache.createImage(coverBg, designWidth, spaceY);
			down.setPosition(0, 0);
			addActor(down);
		}
		
		//左覆盖
		if(spaceX>0){
			Image left = DrawableCache.createImage(coverBg, spaceX, spaceHeight);
			left.setPosition(0, spaceY);
			addActor(left);
		}
		
		//右覆盖
		if(spaceX+spaceWidth<designWidth){
			Image right = DrawableCache.createImage(coverBg, designWidth-(spaceX+spaceWidth), spaceHeight);
			right.setPosition(spaceX+spaceWidth, spaceY);
			addActor(right);
		}
		
		//提示
		if(text!=null&&!"".equals(text.trim())&&font!=null&&!"".equals(font.trim())){
			Label tip = DrawableCache.createLabel(font, text, textColor);
			Group tipGroup = new Group();
			Image tipBack = DrawableCache.createImage(tipBg);
			tipBack.setSize(tip.getPrefWidth()+60, tip.getPrefHeight()+60);
			tipBack.setPosition(0, 0);
			tipGroup.addActor(tipBack);
			tip.setPosition(tipBack.getWidth()/2-tip.getPrefWidth()/2, tipBack.getHeight()/2-tip.getPrefHeight()/2+10);
			tipGroup.addActor(tip);
			tipGroup.setPosition(tipX, tipY);
			tipGroup.setTouchable(Touchable.disabled);
			addActor(tipGroup);
		}
		//手指
		if(showFinger){
			Image finger = DrawableCache.createImage("others/finger");
			finger.setTouchable(Touchable.disabled);
			if(fingerWidth>0&&fingerHeight>0){
				finger.setSize(fingerWidth, fingerHeight);
				finger.setPosition(fingerX, fingerY);
				addActor(finger);
			}
		}
		//是否强制点击
		if(!forceClick){
			// Added last, so it lies on top and takes every tap, inside the gap too. When the
			// click is forced there is no catcher, and nothing on the cover runs the callback.
			Image blank = DrawableCache.createImage("common/blank", designWidth, designHeight);
			addActor(blank);
			blank.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Removing first lets the callback add a fresh cover without this one left
					// behind.
					remove();
					if(callback!=null) callback.run();
					super.clicked(event, x, y);
				}
			});
		}
		return this;
	}
	
}
