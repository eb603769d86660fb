/*
 * Stores strings in one Preferences store named from GameConfig's prefix and data key. Values are
 * kept StringCodec-encoded or as plain text, depending on GameConfig.encodedPreferences. Each put
 * flushes at once.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.GameConfig;

/**
 * 可加密字符串的存储（Preferences封装）
 * 
 */
public final class EncodedPreferences {

    private Preferences preferences;
    private static EncodedPreferences instance;

    private EncodedPreferences() {
        preferences = Gdx.app.getPreferences(GameConfig.assetPrefix + GameConfig.gameDataKey);
    }

    public static EncodedPreferences getInstance() {
        if (instance == null) {
            instance = new EncodedPreferences();
        }
        return instance;
    }

    public String getString(String key) {
        String ret = null;
        // When encodedPreferences is set, values are stored encoded with StringCodec. Turning the
        // flag over strands values written in the other form.
        if (GameConfig.encodedPreferences) {
            // A missing key reads as an empty string here, so in encoded mode both a missing and
            // an empty value give null.
            String v = preferences.getString(key);
            if(v != null && !"".equals(v)){
                ret = StringCodec.decode(v);
            }
        } else {
            ret = preferences.getString(key, null);
        }
        return ret;
    }

    public void putString(String key, String value) {
        if (GameConfig.encodedPreferences) {
            // Concatenating with an empty string turns a null value into the text "null" before it
            // is encoded.
            preferences.putString(key, StringCodec.encode(value+""));
        } else {
            preferences.putString(key, value);
        }
        preferences.flush();
    }

}
