/*
 * Stores ints, longs and booleans in one Preferences store named from GameConfig's prefix and
 * settings key. When GameConfig.encodedPreferences is set, every value is written as a
 * StringCodec-encoded string and parsed back on read; otherwise the native typed Preferences calls
 * are used. Each put flushes at once, except putBoolean when flush is false.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.GameConfig;

public final class SettingsStore {

    private Preferences preferences;
    private static SettingsStore instance;

    private SettingsStore() {
        preferences = Gdx.app.getPreferences(GameConfig.assetPrefix + GameConfig.gameSettingKey);
    }

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public int getInt(String key) {
        // A missing, empty or undecodable value reads as 0.
        int ret = 0;
        if (GameConfig.encodedPreferences) {
            String v = preferences.getString(key);
            if(v != null && !"".equals(v)){
                try {
                    ret = Integer.parseInt(StringCodec.decode(v));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ret = preferences.getInteger(key, 0);
        }
        return ret;
    }

    public void putInt(String key, int value) {
        if (GameConfig.encodedPreferences) {
            preferences.putString(key, StringCodec.encode(value+""));
        } else {
            preferences.putInteger(key, value);
        }
        preferences.flush();
    }
    
    public void putLong(String key, long value){
        if (GameConfig.encodedPreferences) {
            preferences.putString(key, StringCodec.encode(value+""));
        } else {
            preferences.putLong(key, value);
        }
        preferences.flush();
    }

    /**
     * Passing false lets several settings be written before a single flush.
     */
    public void putBoolean(String key, boolean value, boolean flush) {
        if (GameConfig.encodedPreferences) {
            preferences.putString(key, StringCodec.encode(value+""));
        } else {
            preferences.putBoolean(key, value);
        }
        if(flush) preferences.flush();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (GameConfig.encodedPreferences) {
            String v = preferences.getString(key);
            if(v != null && !"".equals(v)){
                // Once a stored value exists, the default no longer applies: anything but "true"
                // in any letter case, or a decode failure, gives false.
                ret = false;
                try {
                    ret = Boolean.valueOf(StringCodec.decode(v));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ret = preferences.getBoolean(key,defaultValue);
        }
        return ret;
    }
    
    public Long getLong(String key){
    	// Returned as a boxed Long that is never null. A value that fails to decode or parse is
    	// not caught, so the exception reaches the caller.
    	long ret = 0L;
        if (GameConfig.encodedPreferences) {
            String v = preferences.getString(key);
            if(v != null && !"".equals(v)){
                ret = Long.parseLong(StringCodec.decode(v));
            }
        } else {
            ret = preferences.getLong(key, 0L);
        }
        return ret;
    }

}
