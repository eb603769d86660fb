/*
 * Adapts share-SDK events for a single-platform share into one AdResult for an optional listener.
 * The creator supplies the result already set to failure with the message "error". Cancel and
 * error only rewrite the message, while a completed share action also flips success to true.
 */
package com.lorrolix.common.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.SocializeConstants;

import java.util.HashMap;

final class ShareCallback implements PlatformActionListener {
	private final AdResult result;
	private final AdCallback listener;

	ShareCallback(AdResult result, AdCallback listener) {
		this.result = result;
		this.listener = listener;
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		Gdx.app.log(SocializeConstants.MODULE_NAME, "onCancel() - platform=" + platform + ",action=" + action);
		result.message = "onCancel";
		if (listener != null) {
			listener.onResult(result);
		}
	}

	@Override
	public final void onComplete(Platform platform, int action, HashMap<String, Object> resultMap) {
		Gdx.app.log(SocializeConstants.MODULE_NAME, "onComplete() - platform=" + platform.getName() + ",action=" + action);
		// Completions of non-share actions, such as the authorization that ShareHelper may start,
		// are logged only and do not notify the listener.
		if (action == Platform.ACTION_SHARE) {
			Gdx.app.log(SocializeConstants.MODULE_NAME, "share() - success,platform=" + platform + ",action=" + action);
			result.success = true;
			result.message = "success";
			if (listener != null) {
				listener.onResult(result);
			}
		}
	}

	@Override
	public final void onError(Platform platform, int action, Throwable t) {
		Gdx.app.log(SocializeConstants.MODULE_NAME, "onError() - platform=" + platform + ",action=" + action + ", t=" + t);
		// For a throwable whose message is "denied", the listener receives success false and the
		// message "onError,t=denied".
		result.message = "onError,t=" + t.getMessage();
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
