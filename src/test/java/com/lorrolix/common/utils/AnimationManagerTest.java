/*
 * Checks how AnimationManager builds animations from the definitions UiAssets writes: frames
 * listed one by one, and a sheet cut into cells.
 */
package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AnimationManagerTest {
	@BeforeClass
	public static void load() throws Exception {
		UiAssets.load();
	}

	@AfterClass
	public static void unload() {
		UiAssets.unload();
	}

	@Test
	public void definitionGivesItsFramesInOrder() {
		Texture a = ResourceLoader.getInstance().get("ui/a", Texture.class);
		Texture b = ResourceLoader.getInstance().get("ui/b", Texture.class);
		TextureRegion[] frames = AnimationManager.getAnimation("blink").getKeyFrames();
		// blink lists indices 0 and 2 only, yet has 3 frames, index 1 holding ui/a's texture like
		// index 0.
		assertEquals(3, frames.length);
		assertSame(a, frames[0].getTexture());
		assertSame(a, frames[1].getTexture());
		assertSame(b, frames[2].getTexture());
		// 3 frames of 0.1 s each give 0.3 s.
		assertEquals(0.3f, AnimationManager.createDefaultAnimationActor("blink").getDuration(), 0.001f);

		TextureRegion[] cells = AnimationManager.getAnimation("sheet").getKeyFrames();
		assertEquals(2, cells.length);
		// The 8 by 4 sheet cut into 4 by 4 cells gives 2 frames, the second starting at x = 4.
		assertEquals(4, cells[1].getRegionX());
	}

	@Test
	public void framesNumberedFromOneGiveNoEmptyRegion() {
		// Indices 1 and 2 give exactly 2 frames, with no empty region made for index 0.
		UiAssets.ROOT.child("fromOne.xml").writeString("<Animations><A name=\"fromOne\" frameDuration=\"0.1\">"
				+ "<F index=\"1\" img=\"ui/a\"/><F index=\"2\" img=\"ui/b\"/></A></Animations>", false);
		AnimationManager.loadDefinitions(UiAssets.ROOT.path() + "/fromOne.xml");
		TextureRegion[] frames = AnimationManager.getAnimation("fromOne").getKeyFrames();
		assertEquals(2, frames.length);
		assertSame(ResourceLoader.getInstance().get("ui/b", Texture.class), frames[1].getTexture());
	}
}
