package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.texture.EncryptedTexture;

import org.junit.Test;

public class ResourceLoaderTest {
	@Test
	public void loadsPlainImagesFontsAndParticlesByName() throws Exception {
		// UiAssets writes plain files under image/, fnt/ and particle/ and loads them through ResourceLoader.
		UiAssets.load();
		ResourceLoader loader = ResourceLoader.getInstance();

		// 8 is the width UiAssets gives ui/sheet.
		assertEquals(8, loader.get("ui/sheet", Texture.class).getWidth());
		// size32 is only a file name. The font is arial-15, copied by UiAssets.
		assertNotNull(loader.get("size32", BitmapFont.class).getData().getGlyph('A'));
		assertEquals(1, loader.get("spark", ParticleEffect.class).getEmitters().size);

		// A sound named like the image "ui/a" keeps the image's name for images.
		GameConfig.soundPath = UiAssets.ROOT.path() + "/sound/";
		// Zero bytes: only the name clash with the image ui/a matters here.
		UiAssets.ROOT.child("sound/ui/a.mp3").writeBytes(new byte[0], false);
		loader.loadSounds(GameConfig.soundPath + "ui/");
		loader.getAssetManager().finishLoading();
		// Still the 4-wide image, not replaced by the sound of the same name.
		assertEquals(4, loader.get("ui/a", Texture.class).getWidth());
		assertNotNull(loader.get("ui/a", Sound.class));
		// An image not loaded yet, asked for as the encrypted type while encryption is off.
		UiAssets.ROOT.child("image/ui/a.png").copyTo(UiAssets.ROOT.child("image/late/c.png"));
		// get is reached with no finishLoading, so it must load late/c itself.
		loader.loadTextureAtlas(GameConfig.imagePath + "late");
		EncryptedTexture late = loader.get("late/c", EncryptedTexture.class);
		assertEquals(4, late.getWidth());
		loader.dispose();
		// Put back here because UiAssets.unload does not reset soundPath.
		GameConfig.soundPath = "sound/";
		UiAssets.unload();
	}
}
