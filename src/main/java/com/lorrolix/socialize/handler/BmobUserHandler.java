/*
 * Chain step that looks up, via BmobHelper, the cloud user matching the platform user's channel
 * id, ahead of registration.
 */
package com.lorrolix.socialize.handler;

import com.badlogic.gdx.Gdx;
import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.Map;

/**
 * 根据openId从Bmob上获取对应的Bmob用户
 */
public final class BmobUserHandler implements ChainHandler{
	
	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Gdx.app.log(GameConfig.TAG, "GetBmobUserHandler.handle() - params=" + params);
		SocializeUser user = (SocializeUser) params.get("socializeUser");
		Gdx.app.log(GameConfig.TAG, "GetBmobUserHandler.handle() - socializeUser=" + user);
		// Clears any earlier value, so RegisterHandler reads null unless this lookup finds a user.
		params.put("bmobUser", null);
		if(user != null){
			String openId = user.getChannalUserId();
			// A null or empty id skips the remote lookup and continues directly.
			if(openId !=null && !"".equals(openId)){
				BmobHelper.getBmobUserByChannalUserId(openId, new BmobUserCallback(params, chain));
			}else{
				chain.proceed(params);
			}
		}else{
			chain.proceed(params);
		}
	}
}
