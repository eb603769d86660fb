package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import org.junit.Test;

public class ResourceLoaderTest {
	@Test
	public void loadsPlainImagesFontsAndParticlesByName() throws Exception {
		// UiAssets writes plain files under image/, fnt/ and particle/ and loads them through ResourceLoader.
		UiAssets.load();
		ResourceLoader loader = ResourceLoader.getInstance();

		assertEquals(8, loader.get("ui/sheet", Texture.class).getWidth());
		assertNotNull(loader.get("size32", BitmapFont.class).getData().getGlyph('A'));
		assertEquals(1, loader.get("spark", ParticleEffect.class).getEmitters().size);
		loader.dispose();
		UiAssets.unload();
	}
}
