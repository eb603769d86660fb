/*
 * Chains parabolic moves: when a previous link is set, begin() starts this move at that link's end
 * velocity, so the previous link must have ended first.
 */
package com.lorrolix.common.scene2d.actions;

/**
 * 一个环节的抛物线移动：移动到目标位置有（水平/垂直）速度，到达目标位置还有（水平/垂直）速度，以便你和其它环节的移动action衔接起来
 *
 */
public final class LinkedParabolicMoveAction extends ParabolicMoveAction {
	LinkedParabolicMoveAction previous;
	
	public final void setPrevious(LinkedParabolicMoveAction previous) {
		this.previous = previous;
	}
	
	@Override
	protected final void begin() {
		if(previous != null) {
			this.initialVelocity = previous.endVelocity;
		}
		super.begin();
	}
}
