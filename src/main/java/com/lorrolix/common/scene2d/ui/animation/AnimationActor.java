/*
 * Actor that plays a sequence of frames and advances its own clock inside draw() by the frame
 * delta, so time passes only while it is drawn. A non-looping run fires onTrigger once the clock
 * reaches triggerTime. When the sequence ends, it runs onFinished and removes itself from its
 * parent.
 */
package com.lorrolix.common.scene2d.ui.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 图片序列动画
 *
 */
public final class AnimationActor extends Actor {

	protected Animation<TextureRegion> animation;
	protected float stateTime = 0;
	/**是否循环播放*/
	protected boolean looping;
	protected Runnable onTrigger;
	protected float triggerTime;
	protected boolean triggered;
	protected Runnable onFinished;

	public AnimationActor(TextureRegion[] trs, float frameDuration, boolean looping) {
		this.animation = new Animation<TextureRegion>(frameDuration, trs);
		this.triggered = false;
		this.looping = looping;
		// The size comes from the first frame, so an empty array throws here.
		setSize(trs[0].getRegionWidth(), trs[0].getRegionHeight());
	}
	
	public final float getDuration() {
		return animation.getAnimationDuration();
	}
	
	public final void setOnFinished(Runnable onFinished) {
		this.onFinished = onFinished;
	}
	
	@Override
    public final void draw(Batch batch, float parentAlpha) {
		stateTime += Gdx.graphics.getDeltaTime();// 把一轮动画的时间累加起来

		TextureRegion currentFrame = animation.getKeyFrame(stateTime, looping);
		if (!looping) {
		    // The triggered flag limits onTrigger to one run for the life of the actor; nothing
		    // resets it.
		    if(stateTime >= triggerTime && !triggered && onTrigger != null) {
		    	onTrigger.run();
		    	triggered = true;
		    }
		    
		    if (animation.isAnimationFinished(stateTime)) {
		        if(onFinished != null) {
		            onFinished.run();
		        }
		        // After removal the frame is dropped, so nothing is drawn on the call that
		        // finishes the sequence.
		        this.remove();
		        currentFrame = null;
		    }
		}
		
		if(currentFrame != null) {
		    batch.draw(currentFrame, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
    }
}
