/*
 * Turns share-SDK action events into one AdResult handed to an optional listener. The result
 * object comes from the creator, which starts it at failure with the message "error". Each event
 * overwrites the message, and only a completed share action sets success.
 */
package com.lorrolix.common.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.SocializeConstants;

import java.util.HashMap;

final class OneKeyShareCallback implements PlatformActionListener {
	private final AdResult result;
	private final AdCallback listener;

	OneKeyShareCallback(AdResult result, AdCallback listener) {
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
		// Completions of other actions, such as authorization, are logged but never reach the
		// listener.
		if (action == Platform.ACTION_SHARE) {
			Gdx.app.log(SocializeConstants.MODULE_NAME, "oneKeyShare() - success,platform=" + platform + ",action=" + action);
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
		// The listener sees success still false with a message built from the throwable; a
		// throwable whose message is "timeout" gives "onError,t=timeout".
		result.message = "onError,t=" + t.getMessage();
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
