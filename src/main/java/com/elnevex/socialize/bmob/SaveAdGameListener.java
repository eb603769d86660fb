/*
 * Handles the HTTP reply of a save request: on a 2xx status the body is parsed as an insert reply,
 * and its object id becomes the callback data, with success set to true. Cancel, transport
 * failure, non-2xx status and parse errors only set a message. In every case the caller's AdResult
 * is then passed to the AdCallback, if one was given.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.socialize.bmob.entity.InsertResp;

/**
 *	接收http网络请求返回的数据，然后解析
 *
 *
 */
class SaveAdGameListener implements Net.HttpResponseListener {

    /**
     * Supplied by the caller; data, success and message are written into it here.
     */
    private final AdResult callbackData;
	private final AdCallback callback;

	SaveAdGameListener(AdResult callbackData, AdCallback callback){
		this.callbackData = callbackData;
		this.callback = callback;
	}
	
	@Override
    public void cancelled() {
		Gdx.app.error("appstudio-common", "saveAdGame.cancelled()");
		callbackData.message = "cancelled";
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
    public void failed(Throwable t) {
		Gdx.app.error("appstudio-common", "saveAdGame.failed() - t="+t.getMessage(), t);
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
				InsertResp resp = gson.fromJson(result,InsertResp.class);
				
				callbackData.data = resp.getObjectId();//保存数据后返回对象ID
				// Data is set before success, and both before the callback, so the caller sees a
				// complete result.
				callbackData.success = true;
				callbackData.message = "success";
				if(callback!=null){callback.onResult(callbackData);}
			}catch (Exception e) {
				Gdx.app.error("appstudio-common", "saveAdGame() - error, e="+e.getMessage(), e);
				// The exception text becomes the message, for example "failed,msg=null" when the
				// exception carries none.
				callbackData.message = "failed,msg="+e.getMessage();
				if(callback!=null){callback.onResult(callbackData);}
			}
		}else{
			Gdx.app.error("appstudio-common", "saveAdGame() - statusCode="+statusCode);
			// A 400 reply, for example, gives "failed,statusCode=400".
			callbackData.message = "failed,statusCode="+statusCode;
			if(callback!=null){callback.onResult(callbackData);}
		}
	}
}
