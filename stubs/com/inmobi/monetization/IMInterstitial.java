package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.commons.InMobi;

/**
 * Stands in for InMobi's IMInterstitial (InMobi 4.x). There is no ad network here: a load reports
 * back through the listener, on the main thread, READY only when a test has made an ad ready with
 * fill() and the SDK was initialized with this app id, otherwise failed; a ready ad shows once.
 */
public final class IMInterstitial {
	public enum State {
		INIT, LOADING, READY, ACTIVE
	}

	private static int ready;
	private static int shown;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final String appId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
		this.appId = appId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		state = State.LOADING;
		main.post(() -> {
			if (!InMobi.isInitialized(appId)) {
				state = State.INIT;
				if (listener != null) listener.onInterstitialFailed(this, IMErrorCode.INVALID_REQUEST);
			} else if (ready > 0) {
				ready--;
				state = State.READY;
				if (listener != null) listener.onInterstitialLoaded(this);
			} else {
				state = State.INIT;
				if (listener != null) listener.onInterstitialFailed(this, IMErrorCode.NO_FILL);
			}
		});
	}

	public State getState() {
		return state;
	}

	public void show() {
		if (state != State.READY) {
			return;
		}
		state = State.ACTIVE;
		shown++;
		main.post(() -> {
			if (listener != null) {
				listener.onShowInterstitialScreen(this);
				listener.onDismissInterstitialScreen(this);
			}
			state = State.INIT;
		});
	}

	/** For tests: the network has one more ad to serve. */
	public static void fill() {
		ready++;
	}

	/** How many interstitials have been shown. */
	public static int shown() {
		return shown;
	}
}
