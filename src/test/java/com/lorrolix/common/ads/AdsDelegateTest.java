/*
 * Checks that AdsDelegate picks its interstitial by the AD_TYPE online config value. Without that
 * value, AdMob's InterstitialAd is used; with AD_TYPE set to inmobi, InMobi's IMInterstitial is
 * used. Both ad classes are filled first and counted through shown(). The main looper is idled
 * after each start() so the ad work posted to it runs.
 */
package com.lorrolix.common.ads;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elnevex.socialize.Backend;
import com.elnevex.socialize.bmob.BmobHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.monetization.IMInterstitial;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.utils.OnlineConfigUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsDelegateTest {

	@Test
	public void interstitialIsShownByAdMobOrByInMobiWhenAdTypeSaysSo() throws Exception {
		Backend.start();
		assertTrue(await(OnlineConfigUtil::loadOnlineConfig).success); // the seed has no AD_TYPE
		AdsDelegate ads = new AdsDelegate(Robolectric.buildActivity(Activity.class).get());
		InterstitialAd.fill();
		IMInterstitial.fill();
		ads.start(); // AdMob shows what it has loaded: nothing yet, so this one only loads
		shadowOf(Looper.getMainLooper()).idle();
		ads.start();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the second start shows an ad, the one loaded by the first start.
		assertEquals(1, InterstitialAd.shown());
		assertEquals(0, IMInterstitial.shown());

		// Gson's lenient parsing accepts the unquoted keys and values.
		OnlineConfig adType = new Gson().fromJson("{key:AD_TYPE,value:inmobi}", OnlineConfig.class);
		assertTrue(await(cb -> BmobHelper.saveOnlineConfig(adType, cb)).success);
		// The config is reloaded so the next start sees AD_TYPE set to inmobi.
		assertTrue(await(OnlineConfigUtil::loadOnlineConfig).success);
		ads.start(); // InMobi loads and shows once loaded
		shadowOf(Looper.getMainLooper()).idle();
		// The AdMob count stays at 1, so this start went to InMobi alone.
		assertEquals(1, InterstitialAd.shown());
		assertEquals(1, IMInterstitial.shown());
	}
}
