package com.elnevex.match3;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elnevex.socialize.SocializeContext;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.platform.OneKeyShareHandler;
import com.lorrolix.common.platform.SocializeHandler;
import com.lorrolix.common.platform.UmengLevelTracker;

/**
 * Android start: fills the LorroLix slots with the Android handlers, then runs the game.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        SocializeContext.login = new SocializeHandler(this);
        LorroLix.soundHelper = new OneKeyShareHandler(this);
        LorroLix.fontHelper = new UmengLevelTracker(this);
        initialize(new Match3Game(), config);
    }
}
