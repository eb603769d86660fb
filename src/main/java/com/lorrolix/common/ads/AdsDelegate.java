/*
 * Routes ad calls to three networks: full-screen start and stop go to AdMob or InMobi, chosen from
 * online config on every call, while rewarded video and its listener always go to Unity Ads.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.util.Log;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.callback.Lifecycle;
import com.lorrolix.common.callback.SocialAccount;
import com.lorrolix.common.utils.OnlineConfigUtil;

public final class AdsDelegate implements Lifecycle, SocialAccount {
	public static String tag = "ads";

	public AdMobHandler admob;
	public UnityAdsHandler unityAds;
	public InMobiHandler inmobi;

	public AdsDelegate(Activity activity) {
		this.admob = new AdMobHandler(activity, "YOUR_ADMOB_BANNER_AD_UNIT_ID", "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		this.inmobi = new InMobiHandler(activity, "YOUR_INMOBI_APP_ID");
		this.unityAds = new UnityAdsHandler(activity, "YOUR_UNITY_GAME_ID");
	}
	
	// The online config value "AD_TYPE" switches full screen ads from AdMob to InMobi
	private Lifecycle selectAdProvider(){
		// AdMob is the default; if "AD_TYPE" is absent or holds any other value, such as "admob",
		// AdMob is kept, and only the exact string "inmobi" switches providers.
		Lifecycle ad = this.admob;
		String adType = OnlineConfigUtil.getValue("AD_TYPE");
		if ((adType != null) && ("inmobi".equals(adType))) {
			ad = this.inmobi;
		}
		Log.d(tag, "ad = "+ad.getClass().getName());
		return ad;
	}

	@Override
	public void start() {
		Log.d(tag, "AdsDelegate.showFullScreenAd()");
		Lifecycle ad = this.selectAdProvider();
		if (ad != null) {
			ad.start();
		}
	}

	@Override
	public void addListener(AdCallback callback) {
		this.unityAds.addListener(callback);
	}

	@Override
	public void stop() {
		// The provider is chosen again here, so a config change between start and stop sends stop
		// to a different handler than the one start used.
		Lifecycle ad = this.selectAdProvider();
		if (ad != null) {
			ad.stop();
		}
	}

	@Override
	public void showVideoAd(AdCallback callback) {
		this.unityAds.showVideoAd(callback);
	}

	@Override
	public boolean canShowVideo() {
		return this.unityAds.canShowVideo();
	}

}
