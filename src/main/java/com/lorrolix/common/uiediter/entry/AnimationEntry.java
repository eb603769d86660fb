/*
 * Adds to the shared node attributes an animation name and a loop flag, both kept as unparsed
 * text.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * An Animation node, built from AnimationManager's definitions.
 */
public final class AnimationEntry extends ActorEntry {
	private String animationName;
	/**
	 * loop is a string, not a boolean, and is null until set.
	 */
	private String loop;

	public String getAnimationName() {
		return animationName;
	}

	public void setAnimationName(String animationName) {
		this.animationName = animationName;
	}

	public String getLoop() {
		return loop;
	}

	public void setLoop(String loop) {
		this.loop = loop;
	}
}
