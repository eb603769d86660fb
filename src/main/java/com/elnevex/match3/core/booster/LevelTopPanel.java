/*
 * Builds the level's top bar from the "topPanel" layout and keeps it in step with play. The
 * constructor takes the labels, the two gauge arcs and the three star actors from that layout. It
 * then shows the move or time limit and lays out one target item for each entry of the pass
 * condition's target map. Each refresh call reads the current score from the PlayState, updates
 * the score label and any score target, animates a star the first time its threshold is reached,
 * and turns the gauge. The remaining-count methods keep the count only in numLabel's text and
 * parse it back on each read.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.scene2d.particles.ParticleEffectSource;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.DrawableCache;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关卡顶部面板
 * 
 * 
 */
public final class LevelTopPanel extends Group {
	/**
	 * Holder for the target items; its height fixes the top edge that every item is aligned to.
	 */
	Group targetsGroup;
	Group numGroup;
	Label numLabel;
	Label scoreLabel;
	Label descLabel;
	
	Actor energy1;
	Actor energy2;
	
	Actor star1;
	Actor star2;
	Actor star3;
	
	/**
	 * Each flag is set when its star's animation starts, so refresh animates each star at most
	 * once for the life of the panel.
	 */
	boolean oneStarReached;
	boolean twoStarReached;
	boolean threeStarReached;
	
	/**
	 * Gauge angles in degrees: the three segments sum to 240, the angle set at or past the third
	 * star.
	 */
	float baseRotation=0;
	float firstSegmentSpan=100;
	float secondSegmentSpan=70;
	float thirdSegmentSpan=70;
	
	LevelData levelData;
	PlayState scoreSource;//分数来源
	/**
	 * Thresholds for the three stars; refresh indexes 0 to 2, so the level must supply at least
	 * three entries.
	 */
	int[] starScores;
	/**
	 * Keyed by target type; refresh looks up the score target here to pass it the score.
	 */
	Map<String,CollectTargetItem> targetItems;
	
	public LevelTopPanel(LevelData levelData,PlayState scoreSource) {
		this.levelData=levelData;
		this.scoreSource=scoreSource;
		this.starScores=levelData.getStarScores();
		this.targetItems=new HashMap<String,CollectTargetItem>();
		buildLayout();
	}

	private void buildLayout() {
		Group topPanel = UIFactory.getObject("topPanel");
		setSize(topPanel.getWidth(),topPanel.getHeight());
		
		topPanel.setPosition(0,0);
		addActor(topPanel);
		
		PassCondition passCondition = levelData.getPassCondition();
		targetsGroup = topPanel.findActor("targetsGroup");
		numGroup = topPanel.findActor("numGroup");
		numLabel = topPanel.findActor("numLabel");
		descLabel = topPanel.findActor("descLabel");
		scoreLabel = topPanel.findActor("scoreLabel");
		
		energy1=topPanel.findActor("energy1");
		DrawableCache.updateActor(energy1);
		energy1.setRotation(baseRotation);
		
		energy2=topPanel.findActor("energy2");
		DrawableCache.updateActor(energy2);
		energy2.setRotation(baseRotation);
		
		star1=topPanel.findActor("star1");
		star2=topPanel.findActor("star2");
		star3=topPanel.findActor("star3");
		
		// A positive move limit shows that limit; otherwise the time limit is shown.
		if(passCondition.getMoveLimit()>0){
			descLabel.setText("LINES");
			numLabel.setText(passCondition.getMoveLimit()+"");
		}else{
			descLabel.setText("TIME");
			numLabel.setText(passCondition.getTimeLimit()+"");
		}
		DrawableCache.updateActor(descLabel);
		DrawableCache.updateActor(numLabel);
		
		Map<String, Integer> targetMap = passCondition.getTargetMap();
		// A level with no target map (null) shows no targets.
		int count = targetMap != null ? targetMap.size() : 0;
		List<CollectTargetItem> items=new ArrayList<CollectTargetItem>();
		if (count>0&&targetMap != null && targetMap.size()>0) {
			for (String targetType : targetMap.keySet()) {
				Integer targetCount = targetMap.get(targetType);
				CollectTargetItem item=null;
				// The score target gets an item with a progress bar; every other type gets a plain
				// count item.
				if(PassConditionType.targetScore.getType().equals(targetType)){
					item=new ProgressTargetItem(PassConditionType.targetScore.getType(),targetCount);
				}else{
					item=new CollectTargetItem(targetType,targetCount);
				}
				targetItems.put(targetType, item);
				targetsGroup.addActor(item);
				items.add(item);
			}
		}
		
		// Items are placed left to right and top-aligned in targetsGroup, and the 20-unit gap is
		// used only when there are exactly two. For two items 100 wide, x = 30 and 150; with one
		// or three items they start at x = 10 and touch each other.
		float gap=0;
		if(items.size()==2){
			gap=20;
		}
		for(int i=0;i< items.size();i++){
			Actor item=items.get(i);
			if(i==0){
				item.setPosition(10+gap, targetsGroup.getHeight()-item.getHeight());
			}else{
				Actor prevItem=items.get(i-1);
				item.setPosition(prevItem.getX()+ prevItem.getWidth()+gap, targetsGroup.getHeight()-item.getHeight());
			}
		}
	}

	public CollectTargetItem getTargetItem(String targetType) {
		return targetItems.get(targetType);
	}

	public synchronized void refresh() {
		int score = scoreSource.getCurrScore();
		scoreLabel.setText(score+"");
		DrawableCache.updateActor(scoreLabel);
		
		// This item exists only when the level has a score target, and it takes the raw score as
		// its collected count.
		CollectTargetItem item = targetItems.get(PassConditionType.targetScore.getType());
		if (item !=null) {
			item.setCollectedCount(score);
		}
		
		// The else-if chain animates at most one star per call. If a single score jump passes two
		// thresholds, the lower star animates now and the next one on a later refresh.
		if(score>=starScores[0] && !oneStarReached){//star 1
			// The lit star starts 600 units below its slot and pulses to double size. It then
			// spins two turns while easing into the slot and growing to 1.5, shrinks back, and
			// finally plays the sound and spawns a light burst centred on the slot.
			Actor littleStar=UIFactory.getActor("littleStarOn");
			littleStar.setPosition(star1.getX(), star1.getY()-600);
			littleStar.setOrigin(littleStar.getWidth()/2,littleStar.getHeight()/2);
			littleStar.setRotation(star1.getRotation());
			star1.getParent().addActor(littleStar);
			oneStarReached=true;
			SequenceAction sa=Actions.sequence();
			sa.addAction(Actions.scaleTo(2, 2,0.2f,Interpolation.swingOut));
			sa.addAction(Actions.delay(0.1f));
			sa.addAction(Actions.scaleTo(1, 1,0.2f,Interpolation.swingIn));
			ParallelAction pa=Actions.parallel();
			pa.addAction(Actions.rotateBy(360*2, 1f));
			pa.addAction(Actions.moveTo(star1.getX(),star1.getY(),1f,Interpolation.exp5));
			pa.addAction(Actions.scaleTo(1.5f, 1.5f,1,Interpolation.swingOut));
			sa.addAction(pa);
			sa.addAction(Actions.scaleTo(1, 1,0.2f,Interpolation.swingIn));
			sa.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					SoundManager.playSound("sound.get.star1");//sound
					ParticleEffectActor particleEffectActor=new ParticleEffectActor(new ParticleEffectSource("littleLight"));
					particleEffectActor.setPosition(star1.getX(Align.center), star1.getY(Align.center),Align.center);
					star1.getParent().addActor(particleEffectActor);
				}
			}));
			littleStar.addAction(sa);
		}else if(score>=starScores[1] && !twoStarReached){//star 2
			Actor littleStar=UIFactory.getActor("littleStarOn");
			littleStar.setPosition(star2.getX(), star2.getY()-600);
			littleStar.setOrigin(littleStar.getWidth()/2,littleStar.getHeight()/2);
			littleStar.setRotation(star2.getRotation());
			star2.getParent().addActor(littleStar);
			twoStarReached=true;
			SequenceAction sa=Actions.sequence();
			sa.addAction(Actions.scaleTo(2, 2,0.2f,Interpolation.swingOut));
			sa.addAction(Actions.delay(0.1f));
			sa.addAction(Actions.scaleTo(1, 1,0.2f,Interpolation.swingIn));
			ParallelAction pa=Actions.parallel();
			pa.addAction(Actions.rotateBy(360*2, 1f));
			pa.addAction(Actions.moveTo(star2.getX(),star2.getY(),1f,Interpolation.exp5));
			pa.addAction(Actions.scaleTo(1.5f, 1.5f,1,Interpolation.swingOut));
			sa.addAction(pa);
			sa.addAction(Actions.scaleTo(1, 1,0.2f,Interpolation.swingIn));
			sa.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					SoundManager.playSound("sound.get.star2");//sound
					ParticleEffectActor particleEffectActor=new ParticleEffectActor(new ParticleEffectSource("littleLight"));
					particleEffectActor.setPosition(star2.getX(Align.center), star2.getY(Align.center),Align.center);
					star2.getParent().addActor(particleEffectActor);
				}
			}));
			littleStar.addAction(sa);
		}else if(score>=starScores[2] && !threeStarReached){//star 3
			Actor littleStar=UIFactory.getActor("littleStarOn");
			littleStar.setPosition(star3.getX(), star3.getY()-600);
			littleStar.setOrigin(littleStar.getWidth()/2,littleStar.getHeight()/2);
			littleStar.setRotation(star3.getRotation());
			star3.getParent().addActor(littleStar);
			threeStarReached=true;
			SequenceAction sa=Actions.sequence();
			sa.addAction(Actions.scaleTo(2, 2,0.2f,Interpolation.swingOut));
			sa.addAction(Actions.delay(0.1f));
			sa.addAction(Actions.scaleTo(1, 1,0.2f,Interpolation.swingIn));
			ParallelAction pa=Actions.parallel();
			pa.addAction(Actions.rotateBy(360*2, 1f));
			pa.addAction(Actions.moveTo(star3.getX(),star3.getY(),1f,Interpolation.exp5));
			pa.addAction(Actions.scaleTo(1.5f, 1.5f,1,Interpolation.swingOut));
			sa.addAction(pa);
			sa.addAction(Actions.scaleTo(1, 1,0.2f,Interpolation.swingIn));
			sa.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					SoundManager.playSound("sound.get.star3");//sound
					
					ParticleEffectActor particleEffectActor=new ParticleEffectActor(new ParticleEffectSource("littleLight"));
					particleEffectActor.setPosition(star3.getX(Align.center), star3.getY(Align.center),Align.center);
					star3.getParent().addActor(particleEffectActor);
				}
			}));
			littleStar.addAction(sa);
		}
		
		// Each star band maps linearly onto its own arc: 0 to 100 below the first star, 100 to 170
		// up to the second, 170 to 240 up to the third, and a fixed 240 from the third on.
		double rotation=0;
		// Example with star scores 1000/2000/3000: a score of 500 gives 50, 1500 gives 135, and
		// 2500 gives 205.
		if(score<starScores[0]){
			rotation=score*1.0/starScores[0] * firstSegmentSpan;
		}else{
			if(score>=starScores[0] && score<starScores[1]){
				rotation=(score-starScores[0])*1.0/(starScores[1]-starScores[0]) * secondSegmentSpan + firstSegmentSpan;
			}else if(score>=starScores[1] && score<starScores[2]){
				rotation=(score-starScores[1])*1.0/(starScores[2]-starScores[1]) * thirdSegmentSpan + (firstSegmentSpan + secondSegmentSpan);
			}else{
				rotation=240;
			}
		}
		
		// energy1 follows the whole angle. energy2 only moves once the angle passes 120 and turns
		// by the excess, so 135 puts energy2 at 15. Below 120, energy2 is left alone and keeps its
		// last rotation.
		energy1.setRotation((float) (baseRotation+rotation));
		double rotation2=rotation-120;
		if(rotation2>0){
			energy2.setRotation((float) (rotation2+baseRotation));
		}
	}
	
	/**
	 * 增加剩余次数
	 * 
	 * 
	 */
	public void addNum(int toAdd) {
		// The count lives only in the label text, so this parse needs the label to hold a plain
		// integer.
		int num = Integer.parseInt(numLabel.getText().toString());
		numLabel.setText((num + toAdd) + "");
		// Re-centres the label in its parent after its text width changes: a parent 80 wide and
		// text 20 wide give x = 30.
		numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth()/2);
	}

	/**
	 * get TargetItems
	 */
	public Map<String, CollectTargetItem> getTargetItems() {
		return targetItems;
	}

	/**
	 * 设置剩余次数
	 * 
	 * @param num
	 *            剩余次数
	 */
	public void setNum(int num) {
		numLabel.setText(num + "");
		numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth()/2);
	}

	public Group getNumGroup() {
		return numGroup;
	}

	/**
	 * 剩余次数减1，最小为0
	 */
	public void decrementNum() {
		int num = Integer.parseInt(numLabel.getText().toString());
		num--;
		// Clamped at zero, so calling this on 0 keeps showing 0.
		if (num < 0) {
			num = 0;
		}
		numLabel.setText(num + "");
		numLabel.setX(numLabel.getParent().getWidth() / 2 - numLabel.getPrefWidth()/2);
	}

	public int getNum() {
		int num = Integer.parseInt(numLabel.getText().toString());
		return num;
	}
}
