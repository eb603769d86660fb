package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Drops the actor from where it is to the target, speeding up as it falls, over the duration that
 * is set (setDuration), which begin() leaves as it is.
 */
public final class DropMoveAction extends TemporalAction {
	float startX, startY;
	float targetX, targetY;

	public void setTarget(float x, float y) {
		targetX = x;
		targetY = y;
	}

	@Override
	protected void begin() {
		// Read at begin, so the drop starts wherever an earlier action left the actor.
		startX = actor.getX();
		startY = actor.getY();
	}

	@Override
	protected void update(float percent) {
		// pow2In squares the progress: halfway through the duration, the actor has covered a
		// quarter of the way.
		percent = Interpolation.pow2In.apply(percent);
		actor.setPosition(startX + (targetX - startX) * percent, startY + (targetY - startY) * percent);
	}
}
