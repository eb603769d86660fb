/*
 * Plays sounds and music loaded through ResourceLoader, gated by two public flags. The flags are
 * read from SettingsStore when the class is first used, and loadSettings reads them again. Play
 * calls do nothing when their flag is off, and an asset that is not found is skipped silently.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.lorrolix.common.GameConfig;

/**
 * 声音管理
 * 
 */
public final class SoundManager {

    public static boolean soundEnabled = true;
    
    public static boolean musicEnabled = true;
    
    static {
        // Runs on first use of the class and reaches SettingsStore, which opens Preferences
        // through Gdx.app, so the class must not be touched before Gdx.app exists.
        loadSettings();
    }
    
    public static void loadSettings() {
        soundEnabled = SettingsStore.getInstance().getBoolean(GameConfig.soundOnKey, true);
        musicEnabled = SettingsStore.getInstance().getBoolean(GameConfig.musicOnKey, true);
    }

    /**
     * 播放音效，如果音效功能没打开，就不播放
     * @param assetName 资源名
     */
    public static void playSound(String assetName) {
        if (soundEnabled) {
            Sound sound = ResourceLoader.getInstance().get(assetName, Sound.class);
            if (sound != null) {
                // Each call starts a new play of the sound at full volume.
                sound.play(1f);
            }
        }
    }

    /**
     * 播放音乐，如果音乐功能没打开就不播放
     * @param assetName 资源名
     */
    public static void playMusic(String assetName) {
        if (musicEnabled) {
            Music musicSound = ResourceLoader.getInstance().get(assetName, Music.class);
            if (musicSound != null) {
                musicSound.setVolume(0.8f);
                // Music plays looped at 0.8 volume until paused or stopped.
                musicSound.setLooping(true);
                musicSound.play();
            }
        }
    }

    /**
     * 暂停一个音乐
     */
    public static void pauseMusic(String assetName) {
        // Pause and stop ignore musicEnabled, so music can always be halted.
        Music musicSound = ResourceLoader.getInstance().get(assetName, Music.class);
        if (musicSound != null) {
            musicSound.pause();
        }    
    }
    
    /**
     * 停止一个音乐
     */
    public static void stopMusic(String assetName) {
        Music musicSound = ResourceLoader.getInstance().get(assetName, Music.class);
        if (musicSound != null) {
            musicSound.stop();
        }
    }
}
