/*
 * Finishes the first backend save of a level. On success it takes the first returned id, stores
 * the record again locally so the "null" id is replaced, and marks the shared result as success.
 * On failure it copies the backend message and leaves success false. Either way, the caller's
 * callback gets the same result object.
 */
package com.elnevex.socialize.local;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.LevelData;

import java.util.List;

final class SaveLevelDatasCallback implements AdCallback{
	final LevelDataSubmitter submitter;
	private final LevelData finalLevelData;
	private final AdResult result;
	private final AdCallback callback;
	
	SaveLevelDatasCallback(LevelDataSubmitter submitter, LevelData finalLevelData,
			AdResult result, AdCallback callback) {
		super();
		this.submitter = submitter;
		this.finalLevelData = finalLevelData;
		this.result = result;
		this.callback = callback;
	}

	@Override
	public void onResult(AdResult callbackData) {
		if (callbackData.success) {
			// The data is taken as a list of ids in the order sent; one record was sent, so index
			// 0 is its id.
			List<String> list = (List<String>) callbackData.data;
			finalLevelData.setObjectId(list.get(0));
			submitter.storage.saveLevelData(finalLevelData);
			result.success = true;
			result.message = "success";
			callback.onResult(result);
			Gdx.app.log(GameConfig.TAG,
					"LevelDataSubmiter.saveLevelDatasAndUpdateUserInfo()- success,finalLevelData="
							+ finalLevelData);
		} else {
			result.message = callbackData.message;
			callback.onResult(result);
			Gdx.app.error(
					GameConfig.TAG,
					"LevelDataSubmiter.saveLevelDatasAndUpdateUserInfo()- error,_callbackData="
							+ callbackData);
		}
	}
}
