/*
 * Handles the HTTP reply that lists all level records for a user: a 2xx body is parsed with Gson
 * into a wrapper, and its results are copied into a new list that becomes the callback data. At
 * least one record is needed for success. Every path, including cancel, transport failure, non-2xx
 * status and parse errors, writes into the caller's AdResult and then passes it to the AdCallback
 * if one is present.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.GetLevelDataResp;
import com.elnevex.socialize.bmob.entity.LevelData;

import java.util.ArrayList;
import java.util.List;

/**
 *	接收http网络请求返回的数据，然后解析
 *
 *
 */
class GetUserAllLevelDataListener implements Net.HttpResponseListener {

	/**
	 * Caller-supplied result object, filled in here and handed back through the callback.
	 */
	private final AdResult callbackData;
	private final AdCallback callback;

	GetUserAllLevelDataListener(AdResult callbackData, AdCallback callback){
		this.callbackData = callbackData;
		this.callback = callback;
	}
	
	@Override
    public void cancelled() {
		Gdx.app.error("appstudio-common", "getUserAllLevelData.cancelled()");
		callbackData.message = "cancelled";
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
    public void failed(Throwable t) {
		Gdx.app.error("appstudio-common", "getUserAllLevelData.failed() - t="+t.getMessage(), t);
		callbackData.message = "failed,msg="+t.getMessage();
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		String result = httpResponse.getResultAsString();
		int statusCode = httpResponse.getStatus().getStatusCode();
		if(statusCode>=200 && statusCode<300) {//http状态码在200~299之间为请求成功
			try{
				Gson gson = new Gson();
				GetLevelDataResp resp = gson.fromJson(result,GetLevelDataResp.class);
				Gdx.app.log(GameConfig.TAG, "getUserAllLevelData() - resp="+resp);
				// Zero records lead to the else branch, so an empty reply is not reported as
				// success here, whereas GetLevelDataTopRankListener accepts an empty list.
				if(resp != null && resp.getResults() != null && resp.getResults().size()>0){
					// A fresh list, so later changes to it do not touch the parsed response;
					// element order is kept.
					List<LevelData> levelDatas = new ArrayList<LevelData>();
					for(LevelData levelData : resp.getResults()){
						levelDatas.add(levelData);
					}
					
					callbackData.success = true;
					callbackData.message = "success";
					callbackData.data = levelDatas;
				}else{
					callbackData.data = null;//获取不到数据，则设置回调数据为空
				}
				if(callback!=null){callback.onResult(callbackData);}
			}catch (Exception e) {
				Gdx.app.error("appstudio-common", "getUserAllLevelData() - error, e="+e.getMessage(), e);
				// Message only; success keeps whatever value the caller's object already held.
				callbackData.message = "failed,msg="+e.getMessage();
				if(callback!=null){callback.onResult(callbackData);}
			}
		}else{
			Gdx.app.error("appstudio-common", "getUserAllLevelData() - statusCode="+statusCode);
			// For example, status 403 gives "failed,statusCode=403".
			callbackData.message = "failed,statusCode="+statusCode;
			if(callback!=null){callback.onResult(callbackData);}
		}
	}
}
