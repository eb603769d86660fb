/*
 * Writes a small set of UI assets under target/ui-assets and points GameConfig's asset paths at
 * them, so the UI tests can load real files through ResourceLoader without a device. load creates
 * a headless application if none exists and mocks GL. It then writes images, a font, a particle
 * effect, strings, animation definitions and a spine skeleton, and queues them and finishes
 * loading. unload points the paths back at their usual folders. Tests call load in their class
 * setup and unload in teardown.
 */
package com.lorrolix.common.utils;

import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.GameConfig;

import java.io.File;
import java.io.Writer;

/** Test data for the UI tests, written under target/ui-assets and loaded through ResourceLoader. */
public final class UiAssets {
	/**
	 * Made absolute from the working directory, so every path built from it names the same folder.
	 */
	public static final FileHandle ROOT = new FileHandle(new File("target/ui-assets").getAbsoluteFile());

	public static void load() throws Exception {
		// A headless application is created only when none exists yet, since earlier tests in the
		// same run may have made one.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		}
		// A Mockito GL20 lets textures be made with no graphics context; every GL call does
		// nothing and returns zero or null.
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
		// Plain files are written, so the loader must not expect encrypted images or particles.
		GameConfig.encryptedImages = GameConfig.encryptedParticles = false;
		GameConfig.imagePath = ROOT.path() + "/image/";
		GameConfig.fontPath = ROOT.path() + "/fnt/";
		GameConfig.particlePath = ROOT.path() + "/particle/";
		GameConfig.spinePath = ROOT.path() + "/spine/";
		GameConfig.stringsPath = ROOT.path() + "/strings";
		png("image/ui/a.png", 4, 4);
		png("image/ui/b.png", 4, 4);
		// 8 by 4, cut into two 4 by 4 cells by the "sheet" animation.
		png("image/ui/sheet.png", 8, 4);
		png("particle/dot.png", 1, 1);
		png("spine/hero.png", 1, 1);
		Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.fnt").copyTo(ROOT.child("fnt/size32.fnt"));
		// Copied into fnt/ under its own name, beside size32.fnt, so the font's page file is
		// found.
		Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.png").copyTo(ROOT.child("fnt"));
		ParticleEmitter emitter = new ParticleEmitter();
		// The emitter's image dot.png sits in particle/ beside spark.p.
		emitter.setImagePaths(Array.with("dot.png"));
		ParticleEffect effect = new ParticleEffect();
		effect.getEmitters().add(emitter);
		try (Writer writer = ROOT.child("particle/spark.p").writer(false)) {
			effect.save(writer);
		}
		ROOT.child("strings.properties").writeString("hello=Hello\n", false);
		// blink gives indices 0 and 2 only, leaving index 1 to be filled; sheet cuts ui/sheet into
		// 4 by 4 cells.
		ROOT.child("animation.xml").writeString("<Animations>"
				+ "<A name=\"blink\" frameDuration=\"0.1\"><F index=\"0\" img=\"ui/a\"/><F index=\"2\" img=\"ui/b\"/></A>"
				+ "<A name=\"sheet\" frameDuration=\"0.1\" img=\"ui/sheet\" sizeX=\"4\" sizeY=\"4\"/></Animations>", false);
		// A 1 by 1 atlas with one region, body, for the skeleton's one attachment.
		ROOT.child("spine/hero.atlas").writeString("\nhero.png\nsize: 1,1\nformat: RGBA8888\nfilter: Nearest,Nearest\n"
				+ "repeat: none\nbody\n  rotate: false\n  xy: 0, 0\n  size: 1, 1\n  orig: 1, 1\n  offset: 0, 0\n  index: -1\n", false);
		// The walk animation turns the root bone from 0 to 90 degrees over one second.
		ROOT.child("spine/hero.json").writeString("{\"skeleton\":{\"spine\":\"3.6.53\"},\"bones\":[{\"name\":\"root\"}],"
				+ "\"slots\":[{\"name\":\"body\",\"bone\":\"root\",\"attachment\":\"body\"}],"
				+ "\"skins\":{\"default\":{\"body\":{\"body\":{\"width\":1,\"height\":1}}}},"
				+ "\"animations\":{\"walk\":{\"bones\":{\"root\":{\"rotate\":[{\"time\":0,\"angle\":0},{\"time\":1,\"angle\":90}]}}}}}", false);

		ResourceLoader loader = ResourceLoader.getInstance();
		loader.loadTextureAtlas(GameConfig.imagePath + "ui");
		loader.loadFonts(GameConfig.fontPath);
		loader.loadParticlesEx(GameConfig.particlePath);
		// Blocks until everything queued above is loaded.
		loader.getAssetManager().finishLoading();
		// Loaded only after the textures its frames name are available.
		AnimationManager.loadDefinitions(ROOT.path() + "/animation.xml");
	}

	/** Puts the asset folders back for the tests that follow. */
	public static void unload() {
		// Restores the relative defaults; the files under ROOT stay in place.
		GameConfig.imagePath = "image/";
		GameConfig.fontPath = "fnt/";
		GameConfig.particlePath = "particle/";
		GameConfig.spinePath = "spine/";
		GameConfig.stringsPath = "values/strings";
	}

	private static void png(String path, int width, int height) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// A blank RGBA image of the given size; only its dimensions matter to the tests.
		PixmapIO.writePNG(ROOT.child(path), pixmap);
		// Frees the pixmap's native memory once it is written.
		pixmap.dispose();
	}
}
