/*
 * Requests AdMob interstitials and shows them on the thread whose Looper this handler was created
 * on. start and stop only post a Bundle carrying an "oper" code, and handleMessage dispatches on
 * it: 3 shows the cached interstitial if it has finished loading and then requests a fresh one, 4
 * just requests one, and 1 and 2 toggle an optional view. loadInterstitial builds a new ad on each
 * call, and its listener caches the ad in interstitial once loaded, so a start can show an ad only
 * if an earlier request has completed.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorrolix.common.callback.Lifecycle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobHandler extends Handler implements Lifecycle {

	/**
	 * Package-visible and written from the load listener; holds the last fully loaded ad, or null
	 * before the first load finishes.
	 */
	InterstitialAd interstitial;
	private Activity activity;
	private String adUnitId;
	private String bannerUnitId;
	private View view;
	
	public AdMobHandler(Activity activity, String bannerUnitId, String interstitialUnitId) {
		this.activity = activity;
		this.bannerUnitId = bannerUnitId;
		this.adUnitId = interstitialUnitId;
	}
	
	private void setViewVisible(boolean visible){
		if(view!=null){
			// GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
			view.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	
	final void loadInterstitial() {
		final InterstitialAd ad = new InterstitialAd(this.activity);
		ad.setAdUnitId(adUnitId);
		ad.setAdListener(new AdListener() {
			// when set, the ad is shown as soon as it loads and a new one is requested
			private final boolean loaded = false;

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				if (this.loaded) {
					AdMobHandler.this.interstitial = null;
					ad.show();
					AdMobHandler.this.loadInterstitial();
				} else {
					// Caching here is what lets oper 3 show this ad on a later start call.
					AdMobHandler.this.interstitial = ad;
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("onAdFailedToLoad() - errorCode=" + errorCode);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		});
		ad.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void start() {
		Bundle data = new Bundle();
		data.putInt("oper", 3);
		Message message = new Message();
		message.setData(data);
		this.sendMessage(message);
	}

	@Override
	public void stop() {
		Bundle data = new Bundle();
		data.putInt("oper", 4);
		Message message = new Message();
		message.setData(data);
		this.sendMessage(message);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A message with no "oper" key reads as 0, matches no case and is ignored.
		int oper = msg.getData().getInt("oper");
		switch (oper) {
		case 1:{
			setViewVisible(true);
			break;
		}
		case 2:{
			setViewVisible(false);
			break;
		}
		case 3:{
			if ((this.interstitial != null) && (this.interstitial.isLoaded())) {
				this.interstitial.show();
			}
			// A new request starts right after any show, so a following start can find a loaded
			// ad.
			loadInterstitial();
			break;
		}
		case 4:{
			loadInterstitial();
			break;
		}
		}
	}
}
