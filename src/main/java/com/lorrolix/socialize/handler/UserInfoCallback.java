/*
 * Handles the platform profile reply. Success puts the user under socializeUser for the later
 * lookup and register steps. Failure sets result false with the message and ends the chain.
 */
package com.lorrolix.socialize.handler;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.UserInfo;

import java.util.Map;

final class UserInfoCallback implements AdCallback {
	
	private final Map params;
	private final ChainCallback chain;

	UserInfoCallback (final Map params, final ChainCallback chain) {
		this.params = params;
		this.chain = chain;
	}
	
	@Override
	public void onResult(AdResult callbackData) {
		if(callbackData.success){
			UserInfo user = (UserInfo) callbackData.data;
			Gdx.app.log(GameConfig.TAG, "GetUserInfoHandler.handle.callback() - user" + user);
			// BmobUserHandler and RegisterHandler read this key, and both skip their remote work
			// when the value is null.
			params.put("socializeUser", user);
			chain.proceed(params);
		}else{
			params.put("result", false);
			params.put("msg", callbackData.message);
			chain.finish(params);
		}
	}
	
}
