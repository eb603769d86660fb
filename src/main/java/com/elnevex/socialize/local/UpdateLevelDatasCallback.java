/*
 * Finishes an update of a level that already has a backend id, so nothing is stored locally.
 * Success marks the shared result; failure copies the backend message and leaves success false.
 */
package com.elnevex.socialize.local;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.elnevex.match3.GameConfig;

final class UpdateLevelDatasCallback implements AdCallback{
	private final AdResult result;
	private final AdCallback callback;
	
	UpdateLevelDatasCallback(AdResult result, AdCallback callback) {
		super();
		this.result = result;
		this.callback = callback;
	}

	@Override
	public void onResult(AdResult callbackData) {
		if (callbackData.success) {
			result.success = true;
			result.message = "success";
			callback.onResult(result);
			Gdx.app.log(GameConfig.TAG,
					"LevelDataSubmiter.updateLevelDatasAndUpdateUserInfo() - success");
		} else {
			result.message = callbackData.message;
			callback.onResult(result);
			Gdx.app.log(
					GameConfig.TAG,
					"LevelDataSubmiter.updateLevelDatasAndUpdateUserInfo() - error,_callbackData="
							+ callbackData);
		}
	}
}
