/*
 * Starts the game on Android. onCreate first runs the activity's own setup, then assigns the
 * platform services (network check, JPEG compression, chat, fonts, ads, billing, login, sharing,
 * analytics) to the static slots the shared code reads. Only then does it hand a new Match3Game to
 * the libGDX backend, so every slot is filled before the game starts. onActivityResult offers each
 * returned result to the billing manager first.
 */
package com.elnevex.match3;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elnevex.socialize.SocializeContext;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ads.AdsDelegate;
import com.lorrolix.common.billing.BillingManager;
import com.lorrolix.common.chat.ChatLauncher;
import com.lorrolix.common.font.FontManager;
import com.lorrolix.common.platform.JpegCompressor;
import com.lorrolix.common.platform.NetworkChecker;
import com.lorrolix.common.platform.OneKeyShareHandler;
import com.lorrolix.common.platform.SocializeHandler;
import com.lorrolix.common.platform.TextRenderer;
import com.lorrolix.common.platform.UmengLevelTracker;
import com.lorrolix.common.platform2.ActivityHolder;

import java.util.Arrays;

/**
 * Android start: fills the LorroLix slots with the Android handlers, then runs the game.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LorroLix.deviceChecker = new NetworkChecker(this);
        LorroLix.imageCompressor = new JpegCompressor();
        LorroLix.chatLauncher = new ChatLauncher(this);
        LorroLix.activityHolder = new ActivityHolder(this);
        FontManager.pixmapFactory = new TextRenderer();
        // One AdsDelegate object fills both the full-screen and the video ad slot, so the two
        // share its state.
        AdsDelegate ads = new AdsDelegate(this);
        LorroLix.fullScreenAds = ads;
        LorroLix.videoAds = ads;
        // the coin packs of CoinShopDialog; the licence key is the setting res/values/billing.xml
        LorroLix.billing = new BillingManager(this, getString(R.string.billing_public_key), Arrays.asList(
                "jls2_coins1", "jls2_coins2", "jls2_coins3", "jls2_coins4", "jls2_coins5", "jls2_coins6"));
        SocializeContext.login = new SocializeHandler(this);
        LorroLix.oneKeyShare = new OneKeyShareHandler(this);
        LorroLix.analytics = new UmengLevelTracker(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The default backend configuration is used unchanged.
        initialize(new Match3Game(), config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return means billing consumed the result, and the default handling is skipped.
        // This relies on onCreate having set LorroLix.billing.
        if (!LorroLix.billing.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
