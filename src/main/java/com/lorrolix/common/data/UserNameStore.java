package com.lorrolix.common.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.GameConfig;

/**
 * Keeps the player's display name in the preferences file "_userName", key "name".
 */
public final class UserNameStore {
	public static void saveName(String name) {
		Preferences preferences = Gdx.app.getPreferences(GameConfig.assetPrefix + "_userName");
		preferences.putString("name", name);
		// Without flush the value stays only in memory and is lost when the app exits.
		preferences.flush();
	}
}
