package com.lorrolix.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.lorrolix.common.GameConfig;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

public class SettingsStoreTest {
	@Test
	public void keepsPlainValues() throws Exception {
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		File dir = new File("target/prefs").getAbsoluteFile();
		cfg.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(dir.toPath()).toString();
		new HeadlessApplication(new ApplicationAdapter() {}, cfg);
		GameConfig.analyticsEnabled = false;

		SettingsStore settings = SettingsStore.getInstance();
		settings.putInt("int", 120);
		settings.putLong("long", 1234567890123L);
		settings.putBoolean("boolean", false, true);
		EncodedPreferences data = EncodedPreferences.getInstance();
		data.putString("level", "1200|3");

		assertEquals(120, settings.getInt("int"));
		assertEquals(1234567890123L, (long) settings.getLong("long"));
		assertEquals(false, settings.getBoolean("boolean", true));
		assertTrue(settings.getBoolean("absent", true));
		assertEquals("1200|3", data.getString("level"));
		assertNull(data.getString("absent"));

		Properties saved = new Properties();
		saved.loadFromXML(new FileInputStream(new File(dir, GameConfig.gameDataKey)));
		assertEquals("1200|3", saved.getProperty("level"));
	}
}
