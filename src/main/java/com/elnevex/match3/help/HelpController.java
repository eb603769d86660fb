/*
 * Loads a tutorial script from the internal JSON file help/help_<id>.json with Gson and draws its
 * current step. Callers advance with nextStep and then call showStep. showStep rebuilds a looping
 * motion icon and a text bubble inside this group, and puts a cover on the stage root. The step
 * index is shared state: a cover marked "showNext" advances it and calls showStep again when
 * tapped.
 */
package com.elnevex.match3.help;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.utils.DrawableCache;
import com.google.gson.Gson;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.help.HelpStep.Cover;
import com.elnevex.match3.help.HelpStep.Motion;
import com.elnevex.match3.help.HelpStep.Pos;
import com.elnevex.match3.help.HelpStep.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * Help文档控制类
 *
 */
public final class HelpController extends Group{

	HelpData data;
	/**
	 * Starts at -1, so showStep and getDisabledPositions find no step until nextStep has run once.
	 */
	int stepIndex = -1;
	int stepCount;
	
	boolean showing;
	
	Image tipImage;
	Label tipLabel;
	Image motionImage;
	/**
	 * Lives on the stage root rather than in this group, so clear() leaves it alone and it has to
	 * be removed on its own.
	 */
	HelpCover cover;
	
	public HelpController(int helpId){
		FileHandle help = helpFile(helpId);
		if(help.exists()){
			String json = help.readString();
			data = new Gson().fromJson(json, HelpData.class);
			data.init();
			if(data.getSteps()!=null) stepCount = data.getSteps().length;
		}
	}
	
	public static boolean hasHelp(int helpId){
		return helpFile(helpId).exists();
	}
	
	private static FileHandle helpFile(int helpId){
		return Gdx.files.internal("help/help_"+helpId+".json");
	}
	
	/**
	 * The index may reach stepCount. With 3 steps, four calls return true and move it to 0, 1, 2
	 * and 3; at 3, showStep adds no step content.
	 */
	public final boolean nextStep(){
		if(stepIndex<stepCount){
			stepIndex++;
			return true;
		}
		return false;
	}
	
	public final void showStep(){
		//移除上次操作图标
		clear();
		//新增此次操作图标
		if(data!=null &&stepIndex>=0&&stepIndex<stepCount){
			Motion motion = data.getSteps()[stepIndex].getMotion();
			if(motion!=null){
				motionImage = DrawableCache.createImage(motion.getImg());
				motionImage.setTouchable(Touchable.disabled);
				motionImage.setSize(120, 120);
				addActor(motionImage);
				if(data!=null &&stepIndex<stepCount){
					Motion me = data.getSteps()[stepIndex].getMotion();
					if(me!=null){
						Pos[] posArray = me.getPosArray();
						if(posArray!=null&&posArray.length>0){
							// One slot per point: n-1 moves between points, plus a last slot that
							// resets the icon to the start.
							Action[] actions = new Action[posArray.length];
							// Tile coordinates are scaled by the tile size; the icon is offset by
							// half its 120 size and 10 down from each point.
							motionImage.setPosition(posArray[0].getPosX()*Element.TILE_WIDTH+motionImage.getWidth()/2,posArray[0].getPosY()*Element.TILE_HEIGHT-motionImage.getHeight()/2-10);
							for(int i=1;i<posArray.length;i++){
								// Distance is in tiles, and each tile takes 0.6 seconds: from
								// (0,0) to (3,4) is 5 tiles, so 3 seconds.
								float distance = (float) Math.sqrt((posArray[i].getPosX()-posArray[i-1].getPosX())*(posArray[i].getPosX()-posArray[i-1].getPosX())+(posArray[i].getPosY()-posArray[i-1].getPosY())*(posArray[i].getPosY()-posArray[i-1].getPosY()));
								actions[i-1] = Actions.moveTo(posArray[i].getPosX()*Element.TILE_WIDTH+motionImage.getWidth()/2,posArray[i].getPosY()*Element.TILE_HEIGHT-motionImage.getHeight()/2-10, 0.6f*distance);
							}
							// Hides the icon, moves it back to the first point over 0.5 seconds,
							// then shows it again.
							actions[posArray.length-1] = Actions.sequence(Actions.fadeOut(0),Actions.moveTo(posArray[0].getPosX()*Element.TILE_WIDTH+motionImage.getWidth()/2,posArray[0].getPosY()*Element.TILE_HEIGHT-motionImage.getHeight()/2-10,0.5f),Actions.fadeIn(0));
							motionImage.addAction(Actions.forever(Actions.sequence(actions)));
						}
					}
				}
			}
		}
		
		//移除新手引导
		if(tipImage!=null) tipImage.remove();
		if(tipLabel!=null) tipLabel.remove();
		if(data!=null &&stepIndex>=0&&stepIndex<stepCount){
			Tip tip = data.getSteps()[stepIndex].getTip();
			if(tip!=null&&tip.getTipBg()!=null&&tip.getTipText()!=null&&!"".equals(tip.getTipBg())&&!"".equals(tip.getTipText())){
				Group group = new Group();
				tipLabel = DrawableCache.createLabel(tip.getFont(), tip.getTipText(), Color.BLACK);
				tipImage = DrawableCache.createImage(tip.getTipBg());
				// The background is padded by 60 in each dimension around the label, which is then
				// centred and raised by 10.
				tipImage.setSize(tipLabel.getWidth()+60, tipLabel.getHeight()+60);
				tipImage.setPosition(0, 0);
				tipLabel.setPosition(tipImage.getWidth()/2-tipLabel.getWidth()/2, tipImage.getHeight()/2-tipLabel.getHeight()/2+10);
				group.setSize(tipImage.getWidth(), tipImage.getHeight());
				group.addActor(tipImage);
				group.addActor(tipLabel);
				group.setPosition(tip.getX(), tip.getY());
				addActor(group);
			}
		}
		
		//添加覆盖浮层
		if(cover!=null) cover.remove();
		if(data!=null &&stepIndex>=0&&stepIndex<stepCount){
			Cover cov = data.getSteps()[stepIndex].getCover();
			if(cov!=null){
				cover = new HelpCover(cov);
				// For "showNext" the index advances while the cover is being built. The callback
				// is set only if that advance succeeded, and it shows the next step once the cover
				// is tapped. HelpCover calls it only when the click is not forced.
				if("showNext".equals(cover.getOnClick())){
					if(nextStep()){
						cover.setCallback(new Runnable(){
							public void run(){
								showStep();
							}
						});
					}
				}
				cover.build();
				// getStage() is null unless this group is already on a stage, so showStep must
				// follow adding it.
				getStage().addActor(cover);
			}
		}
		
		showing = true;
	}

	public final void hide(){
		remove();
		if(cover!=null) cover.remove();
		showing = false;
	}
	
	/**
	 * Returns null when there is no current step and an empty list when the step has no map. Rows
	 * are listed top first, so row i becomes y = rows-1-i: in a 3-row map an 'x' in row 0, column
	 * 2 gives (2,2).
	 */
	public final List<GridPoint2> getDisabledPositions(){
		List<GridPoint2> result = null;
		if(data!=null &&stepIndex>=0&&stepIndex<stepCount){
			result = new ArrayList<GridPoint2>();
			String[] array = data.getSteps()[stepIndex].getDisabledArray();
			if(array!=null){
				for(int i=0;i<array.length;i++){
					for(int j=0;j<array[i].length();j++){
						char ch = array[i].charAt(j);
						if(ch=='x'){
							GridPoint2 p = new GridPoint2(j, array.length-1-i);
							result.add(p);
						}
					}
				}
			}
		}
		return result;
	}
	
	public final void clearMotion(){
		if(motionImage!=null){
			motionImage.remove();
			motionImage = null;
		}
	}

	public final boolean isShowing(){
		return showing;
	}
}
