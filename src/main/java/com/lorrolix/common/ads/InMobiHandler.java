/*
 * Loads and shows InMobi interstitials on the thread whose Looper this handler was created on. The
 * constructor initializes the InMobi SDK with the app id, start posts an "oper" 3 message, and
 * handleMessage for that code builds a new IMInterstitial, requests it and shows it from its
 * loaded callback. Each start therefore yields at most one ad, shown as soon as it is ready. Codes
 * 1 and 2 toggle an optional view, and stop does nothing.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lorrolix.common.callback.Lifecycle;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;

import java.util.Map;

public final class InMobiHandler extends Handler implements Lifecycle {
	
	public static String tag = "ads";
	private Activity activity;
	private String appId;
	private View view;
	
	public InMobiHandler(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
		// SDK initialization runs once per handler, before any interstitial is built in
		// handleMessage.
		InMobi.initialize(activity, appId);
	}
	
	private void setViewVisible(boolean visible){
		if(view!=null){
			view.setVisibility(visible?View.VISIBLE:View.GONE);
		}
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
		
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A missing "oper" key gives 0, which matches no case and is ignored.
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
			// A fresh interstitial per message; this class keeps no reference to it, so every
			// start begins a new load and nothing carries over between starts.
			final IMInterstitial interstitialAd = new IMInterstitial(activity, appId);
			interstitialAd.loadInterstitial();
			interstitialAd.setIMInterstitialListener(new IMInterstitialListener() {
                @Override
                public void onDismissInterstitialScreen(IMInterstitial interstitial) {
                    Log.d(tag, "onDismissInterstitialScreen() - interstitial=" + interstitial);
                }

                @Override
                public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
                    // Failures are only logged; the caller gets no signal, and the next start
                    // simply tries again.
                    Log.d(tag, "onInterstitialFailed() - interstitial=" + interstitial + ",errorCode=" + errorCode);
                }

                @Override
                public void onInterstitialInteraction(IMInterstitial interstitial, Map<String,String> params) {
                    Log.d(tag, "onInterstitialInteraction() - interstitial=" + interstitial +",params="+params);
                }

                @Override
                public void onInterstitialLoaded(IMInterstitial interstitial) {
                    Log.d(tag, "onInterstitialLoaded() - interstitial=" + interstitial);
                    // The ad is shown only in the READY state, so a loaded callback in any other
                    // state shows nothing.
                    if (interstitialAd.getState() == IMInterstitial.State.READY) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onLeaveApplication(IMInterstitial interstitial) {
                    Log.d(tag, "onLeaveApplication() - interstitial=" + interstitial);
                }

                @Override
                public void onShowInterstitialScreen(IMInterstitial interstitial) {
                    Log.d(tag, "onShowInterstitialScreen() - interstitial=" + interstitial);
                }
            });
			break;
		}
		}
	}
}
