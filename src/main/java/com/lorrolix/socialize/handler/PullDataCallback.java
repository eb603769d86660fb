/*
 * Handles the cloud level-data fetch. On success with a list, it saves that list to local storage,
 * and in every case it continues the chain.
 */
package com.lorrolix.socialize.handler;

import android.util.Log;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.SocializeContext;

import java.util.List;
import java.util.Map;

final class PullDataCallback implements AdCallback {
	
	private final Map params;
	private final ChainCallback chain;

	PullDataCallback (final ChainCallback chain, final Map params) {
		this.chain = chain;
		this.params = params;
	}
	
	@Override
	public void onResult(AdResult callbackData) {
		if(callbackData.success){
			List levelDataList = (List) callbackData.data;
			if(levelDataList != null){
				Log.i(GameConfig.TAG, "PullOnlineGameDataHandler.handle() - levelDataList.size=" + levelDataList.size());
				// PullOnlineGameDataHandler cleared the local level data before the fetch, so the
				// saved data comes only from the cloud.
				SocializeContext.storage.saveLevelDatas(levelDataList);
			}
		}else{
			// Local level data stays cleared in this case, because the handler wiped it before the
			// fetch.
			Log.i(GameConfig.TAG, "PullOnlineGameDataHandler.handle() - failed,callback.msg=" + callbackData.message);
		}
		// result is still true as set by the handler, so a failed pull still reports success.
		chain.proceed(params);
	}
}
