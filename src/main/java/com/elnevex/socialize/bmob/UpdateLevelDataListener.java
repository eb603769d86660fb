/*
 * Handles the HTTP reply of a level-data update, judging the outcome by status code alone: the
 * body is never read and data is never set. Each outcome writes success or a failure message into
 * the caller's AdResult and then passes that object to the AdCallback if one is present.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;

/**
 *	接收http网络请求返回的数据
 *
 *
 */
class UpdateLevelDataListener implements Net.HttpResponseListener {

    private final AdResult callbackData;
	private final AdCallback callback;

	UpdateLevelDataListener(AdResult callbackData, AdCallback callback){
		this.callbackData = callbackData;
		this.callback = callback;
	}
	
	@Override
    public void cancelled() {
		Gdx.app.error("appstudio-common", "updateLevelData.cancelled()");
		callbackData.message = "cancelled";
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
    public void failed(Throwable t) {
		Gdx.app.error("appstudio-common", "updateLevelData.failed() - t="+t.getMessage(), t);
		callbackData.message = "failed,msg="+t.getMessage();
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		// Only the status matters, so there is no Gson parse and no try block; a 2xx status alone
		// marks success.
		int statusCode = httpResponse.getStatus().getStatusCode();
		if(statusCode>=200 && statusCode<300) {//http状态码在200~299之间为请求成功
			callbackData.success = true;
			callbackData.message = "success";
			if(callback!=null){callback.onResult(callbackData);}
		}else{
			Gdx.app.error("appstudio-common", "updateLevelData() - statusCode="+statusCode);
			// For example, status 404 gives "failed,statusCode=404".
			callbackData.message = "failed,statusCode="+statusCode;
			if(callback!=null){callback.onResult(callbackData);}
		}
	}
}
