package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.GameConfig;

import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceLoaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsPlainImagesFontsAndParticlesByName() throws Exception {
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
		GameConfig.vibrationEnabled = false;
		GameConfig.autoSave = false;
		FileHandle root = new FileHandle(tmp.getRoot());
		GameConfig.imagePath = root.path() + "/image/";
		GameConfig.fontPath = root.path() + "/fnt/";
		GameConfig.particlePath = root.path() + "/particle/";

		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(root.child("image/game/coin.png"), pixmap);
		PixmapIO.writePNG(root.child("particle/dot.png"), pixmap);
		Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.fnt").copyTo(root.child("fnt/size32.fnt"));
		Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.png").copyTo(root.child("fnt"));
		ParticleEmitter emitter = new ParticleEmitter();
		emitter.setImagePaths(Array.with("dot.png"));
		ParticleEffect effect = new ParticleEffect();
		effect.getEmitters().add(emitter);
		try (Writer writer = root.child("particle/spark.p").writer(false)) {
			effect.save(writer);
		}

		ResourceLoader loader = ResourceLoader.getInstance();
		loader.loadTextureAtlas(GameConfig.imagePath + "game");
		loader.loadFonts2(GameConfig.fontPath);
		loader.loadParticlesEx2(GameConfig.particlePath);
		loader.getAssetManager().finishLoading();

		assertEquals(2, loader.get("game/coin", Texture.class).getWidth());
		assertNotNull(loader.get("size32", BitmapFont.class).getData().getGlyph('A'));
		assertEquals(1, loader.get("spark", ParticleEffect.class).getEmitters().size);
		loader.dispose();
		GameConfig.imagePath = "image/";
		GameConfig.fontPath = "fnt/";
		GameConfig.particlePath = "particle/";
	}
}
