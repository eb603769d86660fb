/*
 * Actor that wraps a Spine skeleton loaded at a given scale and lists its animation and skin
 * names. Each frame, act() copies the actor's color, scale, rotation and position onto the
 * skeleton and advances the animation state; draw() then renders the skeleton. setAnimation plays
 * animations on track 0. While paused is set, both updating and drawing stop, so the actor
 * disappears instead of freezing.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;
import com.lorrolix.common.utils.SpineDataLoader;
import com.lorrolix.common.utils.SpineLoadParams;

/**
 * Spine动画演员，其实spine也是渲染一组textures
 * 
 *
 */
public final class SpineActor extends Actor {

	/**渲染器*/
	SkeletonRenderer renderer;
	/**骨头*/
	Skeleton skeleton;
	/**根骨头*/
	Bone rootBone;
	/**是否暂停*/
	boolean paused;
	/**一组动画名*/
	Array<String> animationNames;
	/**骨头数据*/
	SkeletonData skeletonData;
	/**骨头动画*/
	Array<Animation> animations;
	/**骨头动画状态数据*/
	AnimationStateData stateData;
	/**骨头动画状态*/
	AnimationState animationState;
	/**骨头皮肤包*/
	Array<Skin> skins;
	Array<String> skinNames;
	float scale=1;
	/**是否自动播放*/
	boolean autoPlay;

	/** 构造函数*/
	public SpineActor(String file, float scale) {
		this.scale = scale;
		renderer = new SkeletonRenderer();
		autoPlay = false;
		//创建骨头数据
		skeleton = new Skeleton(SpineDataLoader.load(new SpineLoadParams(file, scale)));
		rootBone = skeleton.getRootBone();

		//加载骨头动画数据
		animationNames = new Array<String>();
		skeletonData = skeleton.getData();

		animations = skeletonData.getAnimations();
		for (Animation animation : animations) {
			animationNames.add(animation.getName());
		}

		// The state data holds mix times between animations; the AnimationState built from it
		// tracks what plays on each track.
		stateData = new AnimationStateData(skeletonData);
		animationState = new AnimationState(stateData);

		//只有一个动画且自动播放时，播放该动画
		if (animationNames.size == 1 && autoPlay) {
			setAnimation(animationNames.get(0), true);
		}

		//加载皮肤名
		skins = skeletonData.getSkins();
		skinNames = new Array<String>();
		for (Skin skin : skins) {
			skinNames.add(skin.getName());
		}

	}
	
	/**设置当前动画*/
	public final TrackEntry setAnimation(String animationName,boolean loop){
		// Resetting to the setup pose first clears bone and slot values left by the old animation
		// before track 0 is replaced.
		skeleton.setToSetupPose();
		return animationState.setAnimation(0, animationName, loop);
	}

	public final void setSkin(String skinName){
		skeleton.setSkin(skinName);
		// The setup pose is applied again so the slots take their attachments from the new skin.
		skeleton.setToSetupPose();
	}

	@Override
	public final void act(float delta) {
		super.act(delta);

		if (!paused) {

			// Color, scale and rotation are pushed every frame, so actions run on this actor also
			// animate the skeleton.
			skeleton.setColor(getColor());
			
			rootBone.setScaleX(getScaleX());
			rootBone.setScaleY(getScaleY());
			rootBone.setRotation(getRotation());

			// The skeleton's origin sits at the horizontal center and bottom edge of the actor's
			// box. For example, an actor at x=100 with width 40 puts the skeleton at x=120.
			skeleton.setX(getX() + getWidth() / 2);
			skeleton.setY(getY());
			
			
			// The order matters: advance time, apply the pose to the skeleton, then compute the
			// world transforms the renderer draws from.
			animationState.update(delta);
			animationState.apply(skeleton);
			skeleton.updateWorldTransform();
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		if (!paused) {
			// Uses the renderer's PolygonSpriteBatch overload when the batch is one, and the plain
			// Batch overload otherwise.
			if(batch instanceof PolygonSpriteBatch){
				renderer.draw((PolygonSpriteBatch) batch, skeleton);	
			}else{
				renderer.draw(batch, skeleton);
			}
		}
	}

}
