package com.elnevex.match3;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.chat.ChatLauncher;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.platform.JpegCompressor;
import com.lorrolix.common.platform.NetworkChecker;
import com.lorrolix.common.platform.TextRenderer;
import com.lorrolix.common.platform2.ActivityHolder;

/**
 * Android start: fills the LorroLix slots with the Android handlers, then runs the game.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LorroLix.imageHelper = new NetworkChecker(this);
        LorroLix.dataHelper = new JpegCompressor();
        LorroLix.stageHelper = new ChatLauncher(this);
        LorroLix.particleHelper = new ActivityHolder(this);
        FontManager.pixmapFactory = new TextRenderer();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new Match3Game(), config);
    }
}
