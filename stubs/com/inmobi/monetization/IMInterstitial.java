package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for InMobi's IMInterstitial (InMobi 4.x). There is no ad network here: a load reports
 * back through the listener, on the main thread, READY only when a test has made an ad ready with
 * fill(), otherwise failed; a ready ad shows once.
 */
public final class IMInterstitial {
	public enum State {
		NOT_READY, READY
	}

	private static int ready;
	private static int shown;

	private final Handler main = new Handler(Looper.getMainLooper());
	private IMInterstitialListener listener;
	private State state = State.NOT_READY;

	public IMInterstitial(Activity activity, String appId) {
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		main.post(() -> {
			if (ready > 0) {
				ready--;
				state = State.READY;
				if (listener != null) listener.onInterstitialLoaded(this);
			} else {
				state = State.NOT_READY;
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
		state = State.NOT_READY;
		shown++;
		main.post(() -> {
			if (listener != null) {
				listener.onShowInterstitialScreen(this);
				listener.onDismissInterstitialScreen(this);
			}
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
