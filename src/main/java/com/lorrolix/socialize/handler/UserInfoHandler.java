/*
 * Chain step that asks the platform named in params for the current user's profile, using the
 * Android context from params, and continues from UserInfoCallback.
 */
package com.lorrolix.socialize.handler;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.lorrolix.socialize2.SocializePlatformHelper;
import com.elnevex.match3.GameConfig;

import java.util.Map;

/**
 * 获取用户信息。
 */
public final class UserInfoHandler implements ChainHandler{
	
	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Gdx.app.log(GameConfig.TAG, "GetUserInfoHandler.handle() - params=" + params);
		Context context = (Context) params.get("context");
		String platformName = (String) params.get("platformName");
		// A failed request ends the whole chain, so the later steps never run.
		SocializePlatformHelper.getCurrUser(context,platformName, new UserInfoCallback(params, chain));
	}
	
}
