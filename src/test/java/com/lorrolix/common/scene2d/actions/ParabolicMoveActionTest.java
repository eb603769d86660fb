/*
 * Checks that ParabolicMoveAction removes itself and ends exactly on its target, for a target
 * straight above, one up and aside, and one level with the start.
 */
package com.lorrolix.common.scene2d.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class ParabolicMoveActionTest {
	@Test
	public void moveEndsOnItsTargetStraightUpUpAslantAndLevel() {
		float[][] targets = {{0, 300}, {200, 300}, {300, 0}};
		for (float[] target : targets) {
			Actor actor = new Actor();
			ParabolicMoveAction move = new ParabolicMoveAction();
			move.setTarget(target[0], target[1]);
			actor.addAction(move);
			// At most 100 steps of 0.05 s, five seconds in all, stopping once the action has
			// removed itself.
			for (int i = 0; i < 100 && actor.getActions().size > 0; i++) {
				actor.act(0.05f);
			}
			assertTrue(actor.getActions().size == 0);
			assertEquals(target[0], actor.getX(), 0.01f);
			assertEquals(target[1], actor.getY(), 0.01f);
		}
	}
}
