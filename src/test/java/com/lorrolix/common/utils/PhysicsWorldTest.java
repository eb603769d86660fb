/*
 * Checks that one PhysicsWorld step removes both bodies whose actors sit at y = -100, calling each
 * one's callback.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PhysicsWorldTest {

	@Test
	public void removesEveryFallenBodyInOneStep() {
		// Gives the static Gdx fields an application before any physics code runs.
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		final AtomicInteger removed = new AtomicInteger();
		for (int i = 0; i < 2; i++) {
			PhysicsBody body = new PhysicsBody();
			Actor actor = new Actor();
			// Both actors start at y = -100, so each counts as fallen.
			actor.setY(-100);
			body.setActor(actor);
			body.setCallback(removed::incrementAndGet);
			PhysicsWorld.addBody(body);
		}
		PhysicsWorld.step();
		// Two bodies, two callbacks, within the single step.
		assertEquals(2, removed.get());
	}
}
