package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;

/**
 * The game's texts in the player's language: the I18NBundle whose base is GameConfig.stringsPath
 * (values/strings.properties, values/strings_zh.properties, ...), for LorroLix.locale.
 */
public final class LocaleManager {
	private static LocaleManager instance;
	private final I18NBundle bundle;

	/**
	 * The bundle is read once, for the locale set when first asked; a later change to
	 * LorroLix.locale does not reach it.
	 */
	private LocaleManager() {
		bundle = I18NBundle.createBundle(Gdx.files.internal(GameConfig.stringsPath), LorroLix.locale);
	}

	/**
	 * Synchronized, so two threads asking first do not build two bundles.
	 */
	public static synchronized LocaleManager getInstance() {
		if (instance == null) {
			instance = new LocaleManager();
		}
		return instance;
	}

	public String getString(String key) {
		return bundle.get(key);
	}

	/** The player's language code, such as "en" or "zh". */
	public String getLanguage() {
		// This reads LorroLix.locale now, so it can differ from the bundle's language if the
		// locale changed after the first call.
		return LorroLix.locale.getLanguage();
	}
}
