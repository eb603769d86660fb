/*
 * Chain step that logs in to the platform named by platformName, using the Android context from
 * params; the chain continues only from LoginCallback.
 */
package com.lorrolix.socialize.handler;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.lorrolix.socialize2.SocializePlatformHelper;
import com.elnevex.match3.GameConfig;

import java.util.Map;

public final class LoginHandler implements ChainHandler{
	
	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Gdx.app.log(GameConfig.TAG, "LoginHandler.handle() - params=" + params);
		Context context = (Context) params.get("context");
		String platformName = (String) params.get("platformName");
		// A failed login ends the chain inside LoginCallback.
		SocializePlatformHelper.login(context,platformName, new LoginCallback(chain, params));
	}
	
}
