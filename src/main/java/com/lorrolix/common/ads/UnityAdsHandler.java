/*
 * Bridges Unity Ads rewarded video to an AdCallback. handleShowVideoAd either starts playback
 * after clearing the two watch flags or reports a failure at once. onVideoCompleted then records
 * whether the video ran through and whether it was skipped, and onHide turns those flags into the
 * single AdResult sent to the saved callback. The flags and the callback are plain fields shared
 * by these steps, so a new showVideoAd before the previous video hides changes which caller hears
 * that result.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.callback.Lifecycle;
import com.lorrolix.common.callback.SocialAccount;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

/**
 * Rewarded video bridge: start, addListener and showVideoAd queue opers 3, 4 and 5, but only 5
 * is handled; showVideoAd stores the callback and shows the video.
 */
public final class UnityAdsHandler extends Handler implements Lifecycle, SocialAccount, IUnityAdsListener {
	
	public static String tag = "ads";

	String gameId;
	boolean videoCompleted;
	boolean videoSkipped;
	/**
	 * Overwritten by both addListener and showVideoAd and never cleared, so the most recent of
	 * those calls receives every later hide result.
	 */
	AdCallback callback;
	Activity activity;

	public UnityAdsHandler(Activity activity, String gameId) {
		this.activity = activity;
		this.gameId = gameId;
		try {
			// Init failures are only logged, so construction always completes.
			UnityAds.init(activity, gameId, this);
		} catch (Exception e) {
			Log.d(tag, "AdsUnityadsHandler() - UnityAds.init error,e=" + e.getMessage());
		}

		Log.d(tag, "AdsUnityadsHandler() - init");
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
	public void addListener(AdCallback callback) {
		this.callback = callback;
		Bundle data = new Bundle();
		data.putInt("oper", 4);
		Message message = new Message();
		message.setData(data);
		this.sendMessage(message);
	}

	@Override
	public void stop() {
	}

	@Override
	public void showVideoAd(AdCallback callback) {
		Log.d(tag, "showVideoAd() - callback=" + callback);
		this.callback = callback;
		Bundle data = new Bundle();
		data.putInt("oper", 5);
		Message message = new Message();
		message.setData(data);
		this.sendMessage(message);
	}

	@Override
	public boolean canShowVideo() {
		return UnityAds.canShow();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int oper = msg.getData().getInt("oper");
		switch (oper) {
		case 5: {
			handleShowVideoAd();
			break;
		}
		}
	}

	private void handleShowVideoAd() {
		Log.d(tag, "handleShowVideoAd() - callback=" + callback);
		AdResult data = new AdResult();
		try {
			if (UnityAds.canShow()) {
				// The flags are reset before showing, so a previous video's completion cannot
				// count toward this one.
				this.videoCompleted = false;
				this.videoSkipped = false;
				UnityAds.show();
			} else {
				if (this.callback != null) {
					data.success = false;
					data.message = "No ad available,try it later!";
					this.callback.onResult(data);
				}
			}
		} catch (Exception e) {
			if (this.callback != null) {
				data.success = false;
				data.message = "Something error,try it later!";
				this.callback.onResult(data);
			}
		}
	}

	@Override
	public void onFetchCompleted() {
		Log.d(tag, "onFetchCompleted()");
	}

	@Override
	public void onFetchFailed() {
		Log.d(tag, "onFetchFailed()");
	}

	@Override
	public void onHide() {
		Log.d(tag, "onHide() - callback=" + callback);
		if (this.callback != null) {
			AdResult data = new AdResult();
			// Example: completed and not skipped gives success; completed but skipped gives "You
			// skipped the ad!"; a hide with no completion event gives the incomplete-watch
			// failure.
			if (this.videoCompleted) {
				if (this.videoSkipped) {
					data.success = false;
					data.message = "You skipped the ad!";
				} else {
					data.success = true;
					data.message = "Success";
				}
			} else {
				data.success = false;
				data.message = "Not complete watching the ad! ";
			}
			Log.d(tag, "onHide() - callback, data=" + data);
			this.callback.onResult(data);
		}
	}

	@Override
	public void onShow() {
		Log.d(tag, "onShow()");
	}

	@Override
	public void onVideoCompleted(String itemKey, boolean skipped) {
		Log.d(tag, "onVideoCompleted() - itemKey=" + itemKey + ",skipped=" + skipped);

		this.videoCompleted = true;
		this.videoSkipped = skipped;
	}

	@Override
	public void onVideoStarted() {
		Log.d(tag, "onVideoStarted()");
	}
}
