/*
 * Acts as a static registry of platform services that shared code reaches through these fields:
 * callback implementations, Bmob parameters and the libGDX Net. Platform-specific code is expected
 * to assign them. Every field starts null except platform, which defaults to android, and locale,
 * which is taken from the JVM default when the class loads.
 */
package com.lorrolix.common;

import com.badlogic.gdx.Net;
import com.lorrolix.common.callback.AnalyticsTracker;
import com.lorrolix.common.callback.Consumer;
import com.lorrolix.common.callback.DeviceChecker;
import com.lorrolix.common.callback.ImageCompressor;
import com.lorrolix.common.callback.Lifecycle;
import com.lorrolix.common.callback.Marker;
import com.lorrolix.common.callback.OneKeyShareBridge;
import com.lorrolix.common.callback.SocialAccount;
import com.lorrolix.common.callback.SocialBridge;
import com.lorrolix.common.entity.BmobParams;

import java.util.Locale;

public final class LorroLix {
	public static SocialBridge networkHelper;
	public static DeviceChecker deviceChecker;
	public static ImageCompressor imageCompressor;

	public static Lifecycle fullScreenAds;
	public static Marker activityHolder;
	public static BmobParams bmobParams;
	public static SocialAccount videoAds;
	public static OneKeyShareBridge oneKeyShare;
	public static Platform platform = Platform.android;
	public static SocialBridge billing;
	public static AnalyticsTracker analytics;
	public static Consumer chatLauncher;
	public static Net network;
	
	public static Locale locale = Locale.getDefault();

	public enum Platform {
		android, ios
	}

}
