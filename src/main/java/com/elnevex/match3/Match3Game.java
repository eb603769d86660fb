/*
 * Sets the game up in create(). It registers itself in GameHolder and sets the shared GameConfig
 * switches and design size. It builds the network parameters from bmob.properties and prepares
 * local storage and sound settings. It then queues every texture atlas, sound, music, font and
 * particle folder and blocks until all of them are loaded. The UI and animation loaders and the
 * screens run only after that. The screens are kept in public fields so that other screens can
 * switch among the same instances.
 */
package com.elnevex.match3;

import com.badlogic.gdx.Game;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.BmobParams;
import com.lorrolix.common.net.NetImpl;
import com.lorrolix.common.utils.GameHolder;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.common.utils.PropertiesLoader;
import com.lorrolix.common.utils.ResourceLoader;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.level.GameScreen;
import com.elnevex.match3.level.LatestChatScreen;
import com.elnevex.match3.level.LeaderboardScreen;
import com.elnevex.match3.level.LevelScreen;
import com.elnevex.match3.level.MainScreen;
import com.elnevex.match3.level.MapScreen;
import com.elnevex.match3.loaders.AnimationLoader;
import com.elnevex.match3.loaders.UiLoader;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.local.LevelDataSubmitter;
import com.elnevex.socialize.local.PreferencesStorage;

import java.util.Properties;

/**
 * The game: loads every resource at start, then holds the screens and opens the main screen
 * (the level-button editor instead when mapEditor is set).
 */
public final class Match3Game extends Game {
    public MainScreen mainScreen;
    public LevelScreen levelScreen;
    public GameScreen gameScreen;
    public LeaderboardScreen leaderboardScreen;
    public LatestChatScreen latestChatScreen;

    /** Set by the desktop start's "mapeditor" argument. */
    public boolean mapEditor;

    @Override
    public void create() {
        GameHolder.setGame(this);

        // Plain assets, levels and preferences: these four flags switch the encrypted modes.
        com.lorrolix.common.GameConfig.encryptedImages = false;
        com.lorrolix.common.GameConfig.encryptedParticles = false;
        com.lorrolix.common.GameConfig.encodedPreferences = false;
        com.lorrolix.common.GameConfig.encodedLevels = false;
        // Every layout and move is made for 720x1280.
        com.lorrolix.common.GameConfig.designWidth = 720;
        com.lorrolix.common.GameConfig.designHeight = 1280;

        LorroLix.network = new NetImpl();
        Properties p = PropertiesLoader.loadProperties("bmob.properties");
        BmobParams params = new BmobParams();
        params.setApplicationId(p.getProperty("APPLICATION_ID"));
        params.setRestApiKey(p.getProperty("REST_API_KEY"));
        // Every property, including APPLICATION_ID and REST_API_KEY, also lands in the generic
        // parameter map. Both are set explicitly above as well.
        for (String key : p.stringPropertyNames()) {
            params.putParam(key, p.getProperty(key));
        }
        LorroLix.bmobParams = params;

        SocializeContext.storage = new PreferencesStorage();
        // The submitter is given the same storage object the context holds, so both use one store;
        // storage has to be assigned first.
        SocializeContext.levelSubmitter = new LevelDataSubmitter(SocializeContext.storage);
        SoundManager.loadSettings();

        ResourceLoader loader = ResourceLoader.getInstance();
        // Each category name is appended to imagePath, giving one atlas per category, e.g.
        // imagePath + "map".
        String[] categories = {"map", "game", "common", "others", "animations", "elements"};
        for (String category : categories) {
            loader.loadTextureAtlas(com.lorrolix.common.GameConfig.imagePath + category);
        }
        loader.loadSounds(com.lorrolix.common.GameConfig.soundPath);
        loader.loadMusics(com.lorrolix.common.GameConfig.musicPath);
        loader.loadFonts(com.lorrolix.common.GameConfig.fontPath);
        loader.loadParticlesEx(com.lorrolix.common.GameConfig.particlePath);
        // finishLoading blocks until every queued asset is ready. The loaders and screens built
        // after it can then fetch assets straight away.
        loader.getAssetManager().finishLoading();

        new UiLoader().run();
        new AnimationLoader().run();
        OnlineConfigUtil.loadOnlineConfig(null);

        // Each screen is created once here and reused. Switching back to one, as
        // LevelScreen.goBack does, shows the same instance again.
        mainScreen = new MainScreen();
        levelScreen = new LevelScreen();
        gameScreen = new GameScreen();
        leaderboardScreen = new LeaderboardScreen();
        latestChatScreen = new LatestChatScreen();
        // mapEditor is read here, so it must be set before the backend calls create(), as the
        // desktop start does.
        setScreen(mapEditor ? new MapScreen() : mainScreen);
    }
}
