/*
 * Handles the HTTP reply of a user look-up: a 2xx body is parsed with Gson into a response
 * wrapper, and the first user in its results list becomes the callback data. Each outcome (cancel,
 * transport failure, non-2xx status, parse error or a reply with no users) fills in the caller's
 * AdResult and then hands that same object to the AdCallback, if one was given. No new result
 * object is ever created, so the caller reads the outcome from the object it passed in.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.GetSocializeUserResp;
import com.elnevex.socialize.bmob.entity.SocializeUser;

/**
 *	接收http网络请求返回的数据，然后解析
 *
 *
 */
class GetBmobUserByChannalUserIdListener implements Net.HttpResponseListener {

    /**
     * Supplied by the caller and changed in place; only message, success and data are written
     * here.
     */
    private final AdResult callbackData;
	private final AdCallback callback;

	GetBmobUserByChannalUserIdListener(AdResult callbackData, AdCallback callback){
		this.callbackData = callbackData;
		this.callback = callback;
	}
	
	@Override
    public void cancelled() {
		Gdx.app.error("appstudio-common", "getBmobUserByChannalUserId.cancelled()");
		callbackData.message = "cancelled";
		if(callback!=null){callback.onResult(callbackData);}
    }

	@Override
    public void failed(Throwable t) {
		Gdx.app.error("appstudio-common", "getBmobUserByChannalUserId.failed() - t="+t.getMessage(), t);
		// An exception with no message yields the text "failed,msg=null".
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
				GetSocializeUserResp resp = gson.fromJson(result,GetSocializeUserResp.class);
				Gdx.app.log(GameConfig.TAG, "getBmobUserByChannalUserId() - resp="+resp);
				// Only the first of the results is passed on, and any further matches are dropped.
				// An empty or missing list goes to the else branch, where success is left as it
				// was.
				if(resp != null && resp.getResults() != null && resp.getResults().size()>0){
					SocializeUser user = resp.getResults().get(0);
					callbackData.success = true;
					callbackData.message = "success";
					callbackData.data = user;
				}else{
					callbackData.data = null;//获取不到数据，则设置回调数据为空
				}
				if(callback!=null){callback.onResult(callbackData);}
			}catch (Exception e) {
				Gdx.app.error("appstudio-common", "getBmobUserByChannalUserId() - error, e="+e.getMessage(), e);
				callbackData.message = "failed,msg="+e.getMessage();
				if(callback!=null){callback.onResult(callbackData);}
			}
		}else{
			Gdx.app.error("appstudio-common", "getBmobUserByChannalUserId() - statusCode="+statusCode);
			// A 404 reply, for example, gives message "failed,statusCode=404" and leaves data as
			// it was.
			callbackData.message = "failed,statusCode="+statusCode;
			if(callback!=null){callback.onResult(callbackData);}
		}
	}
}
