package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.aa;
import com.esotericsoftware.spine.ac;
import com.esotericsoftware.spine.ad;
import com.esotericsoftware.spine.o;
import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.r;
import com.esotericsoftware.spine.t;
import com.esotericsoftware.spine.z;
import com.lorrolix.common.utils.SpineDataLoader;
import com.lorrolix.common.utils.SpineLoadParams;

/**
 * Spine动画演员，其实spine也是渲染一组textures
 * 
 *
 */
public final class SpineActor extends Actor {

	/**渲染器*/
	ac renderer;
	/**骨头*/
	z skeleton;
	/**根骨头*/
	t rootBone;
	/**是否暂停*/
	boolean paused;
	/**一组动画名*/
	Array<String> animationNames;
	/**骨头数据*/
	aa skeletonData;
	/**骨头动画*/
	Array<com.esotericsoftware.spine.a> animations;
	/**骨头动画状态数据*/
	r stateData;
	/**骨头动画状态*/
	o animationState;
	/**骨头皮肤包*/
	Array<ad> skins;
	Array<String> skinNames;
	float scale=1;
	/**是否自动播放*/
	boolean autoPlay;

	/** 构造函数*/
	public SpineActor(String file, float scale) {
		this.scale = scale;
		renderer = new ac();
		autoPlay = false;
		//创建骨头数据
		SpineLoadParams slp = new SpineLoadParams(file, scale);
		skeleton = new z(SpineDataLoader.load(slp));
		rootBone = skeleton.e();

		//加载骨头动画数据
		animationNames = new Array<String>();
		skeletonData = skeleton.c();

		animations = skeletonData.b();
		for (com.esotericsoftware.spine.a animation : animations) {
			animationNames.add(animation.b());
		}

		stateData = new r(skeletonData);
		animationState = new o(stateData);

		//只有一个动画且自动播放时，播放该动画
		if (animationNames.size == 1 && autoPlay) {
			setAnimation(animationNames.get(0), true);
		}

		//加载皮肤名
		skins = skeletonData.a();
		skinNames = new Array<String>();
		for (ad skin : skins) {
			skinNames.add(skin.a());
		}

	}
	
	/**设置当前动画*/
	public final q setAnimation(String animationName,boolean loop){
		// Resets the skeleton before handing the animation to the state, which returns its entry.
		skeleton.b();
		return animationState.a(animationName, loop);
	}

	public final void setSkin(String skinName){
		skeleton.b(skinName);
		// Called again after changing the skin, in the same way as setAnimation().
		skeleton.b();
	}

	@Override
	public final void act(float delta) {
		super.act(delta);

		if (!paused) {

			skeleton.a(getColor());
			
			// The actor's scale and rotation are copied onto the root bone each frame, so the
			// whole skeleton follows them.
			rootBone.b(getScaleX());
			rootBone.c(getScaleY());
			rootBone.a(getRotation());

			// Skeleton is placed at the horizontal centre and bottom edge of the actor, so the
			// actor's size has to be set for centring to work.
			skeleton.a(getX() + getWidth() / 2);
			skeleton.b(getY());
			
			
			// Advance the animation, apply it to the skeleton, then update it, in that order, each
			// frame.
			animationState.a(delta);
			animationState.a(skeleton);
			skeleton.a();
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		if (!paused) {
			// A polygon batch gets its own render call; other batches go through the general one.
			if(batch instanceof PolygonSpriteBatch){
				renderer.a((PolygonSpriteBatch) batch, skeleton);	
			}else{
				renderer.a(batch, skeleton);
			}
		}
	}

}
