/*
 * Handles the HTTP reply of a single-user fetch: a 2xx body is parsed straight into a
 * SocializeUser rather than into a wrapper holding a results list. Whatever the outcome, the
 * status and text are written into the caller's AdResult, and the AdCallback, when present,
 * receives that same object.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.SocializeUser;

/**
 *	接收http网络请求返回的数据，然后解析
 *
 *
 */
class GetBmobUserListener implements Net.HttpResponseListener {

    /**
     * Owned by the caller; this listener only fills in message, success and data.
     */
    private final AdResult callbackData;
	private final AdCallback callback;

	GetBmobUserListener(AdResult callbackData, AdCallback callback){
		this.callbackData = callbackData;
		this.callback = callback;
	}
	
	@Override
    public void cancelled() {
		Gdx.app.error("appstudio-common", "getBmobUser.cancelled()");
		callbackData.message = "cancelled";
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
    public void failed(Throwable t) {
		Gdx.app.error("appstudio-common", "getBmobUser.failed() - t="+t.getMessage(), t);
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
				// The body is the user object itself; any JSON error thrown by Gson is caught
				// below and reported as "failed,msg=...".
				SocializeUser resp = gson.fromJson(result,SocializeUser.class);
				Gdx.app.log(GameConfig.TAG, "getBmobUser() - resp="+resp);
				// Gson returns null for an empty body, which sends control to the else branch;
				// success is then not set.
				if(resp != null){
					callbackData.success = true;
					callbackData.message = "success";
					callbackData.data = resp;
				}else{
					callbackData.data = null;//获取不到数据，则设置回调数据为空
				}
				if(callback!=null){callback.onResult(callbackData);}
			}catch (Exception e) {
				Gdx.app.error("appstudio-common", "getBmobUser() - error, e="+e.getMessage(), e);
				callbackData.message = "failed,msg="+e.getMessage();
				if(callback!=null){callback.onResult(callbackData);}
			}
		}else{
			Gdx.app.error("appstudio-common", "getBmobUser() - statusCode="+statusCode);
			// For example, a 401 reply gives message "failed,statusCode=401".
			callbackData.message = "failed,statusCode="+statusCode;
			if(callback!=null){callback.onResult(callbackData);}
		}
	}
}
