/*
 * Checks that after restart, BezierMoveAction takes its start point anew from where the actor
 * stands when it next acts.
 */
package com.lorrolix.common.scene2d.actions;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class BezierMoveActionTest {
	@Test
	public void restartedMoveStartsAgainFromWhereTheActorIs() {
		Actor actor = new Actor();
		BezierMoveAction move = new BezierMoveAction(100, 50, 1, 0.5f);
		actor.addAction(move);
		move.act(1);
		move.restart();
		// Moved after restart but before the next step, so the start must be read on that step,
		// not at restart.
		actor.setPosition(20, 10);
		move.act(0.0001f);
		assertEquals(20, actor.getX(), 0.1f);
		move.act(1);
		assertEquals(100, actor.getX(), 0.001f);
		assertEquals(50, actor.getY(), 0.001f);
	}
}
