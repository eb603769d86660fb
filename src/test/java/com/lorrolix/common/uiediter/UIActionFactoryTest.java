/*
 * Runs named actions from UIActionFactory on one actor and checks the end state that their callers
 * expect.
 */
package com.lorrolix.common.uiediter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class UIActionFactoryTest {
	private final Actor actor = new Actor();

	/** Runs the named action on a new actor for steps of 0.05 s; true when it has ended. */
	private boolean run(String name, int steps) {
		// Actor.clear drops actions and listeners but not scale or color, so each check reads what
		// the latest action left.
		actor.clear();
		actor.setPosition(0, 0);
		actor.addAction(UIActionFactory.createAction(name));
		for (int i = 0; i < steps; i++) {
			actor.act(0.05f);
		}
		return actor.getActions().size == 0;
	}

	@Test
	public void namedActionsDoWhatTheirCallersRelyOn() {
		// 8 steps is 0.4 s; the action is still running, with the scale at 1.1.
		assertFalse(run("buttonActive", 8));
		assertEquals(1.1f, actor.getScaleX(), 0.001f);
		// Even after 10 s, buttonActive has not ended.
		assertFalse(run("buttonActive", 200));

		// 1.25 s is enough for addScore to end risen to 80, faded out and back at scale 1.
		assertTrue(run("addScore", 25));
		assertEquals(80, actor.getY(), 0.01f);
		assertEquals(0, actor.getColor().a, 0.01f);
		assertEquals(1, actor.getScaleX(), 0.01f);

		assertTrue(run("remindAddMovesOrTimes", 25));
		assertEquals(1, actor.getScaleX(), 0.01f);
		assertNotSame(UIActionFactory.createAction("addScore"), UIActionFactory.createAction("addScore"));
	}
}
