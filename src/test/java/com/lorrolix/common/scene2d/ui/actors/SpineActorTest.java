/*
 * Plays the "hero" skeleton that UiAssets writes, whose walk animation turns the root bone from 0
 * to 90 degrees over one second.
 */
package com.lorrolix.common.scene2d.ui.actors;

import static org.junit.Assert.assertEquals;

import com.lorrolix.common.utils.UiAssets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SpineActorTest {
	@BeforeClass
	public static void load() throws Exception {
		UiAssets.load();
	}

	@AfterClass
	public static void unload() {
		UiAssets.unload();
	}

	@Test
	public void skeletonPlaysItsAnimation() {
		SpineActor actor = new SpineActor("hero", 1);
		assertEquals("walk", actor.setAnimation("walk", true).getAnimation().getName());
		actor.act(0.5f);
		// Half a second into the 0 to 90 turn gives 45; one more second into the looping animation
		// is again half way, so 45 again.
		assertEquals(45, actor.rootBone.getRotation(), 0.01f);
		actor.act(1f);
		assertEquals(45, actor.rootBone.getRotation(), 0.01f);
	}
}
