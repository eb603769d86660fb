/*
 * A Spine node adds a skin name, an animation name, a current animation, a loop flag and a JSON
 * scale, every one a raw string.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A SpineAnimation node.
 */
public final class SpineAnimationEntry extends ActorEntry {
	private String skinName;
	/**
	 * animationName and currAnimation are separate fields, and setting one leaves the other
	 * untouched.
	 */
	private String animationName;
	private String currAnimation;
	/**
	 * loop and jsonScale stay text; nothing here parses them as a boolean or a number.
	 */
	private String loop;
	private String jsonScale;

	public String getSkinName() {
		return skinName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getAnimationName() {
		return animationName;
	}

	public void setAnimationName(String animationName) {
		this.animationName = animationName;
	}

	public String getCurrAnimation() {
		return currAnimation;
	}

	public void setCurrAnimation(String currAnimation) {
		this.currAnimation = currAnimation;
	}

	public String getLoop() {
		return loop;
	}

	public void setLoop(String loop) {
		this.loop = loop;
	}

	public String getJsonScale() {
		return jsonScale;
	}

	public void setJsonScale(String jsonScale) {
		this.jsonScale = jsonScale;
	}
}
