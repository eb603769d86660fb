/*
 * Chain step that registers the platform user in the cloud when BmobUserHandler found no account,
 * and otherwise updates the existing account. It continues the chain from the save or update
 * callback.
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
 * 1）如果Bmob上不存在用户信息，则向Bmob上注册之；
 * 2）如果Bmob上存在用户信息，则更新之。
 */
public final class RegisterHandler implements ChainHandler{
	
	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Gdx.app.log(GameConfig.TAG, "RegisterHandler.handle() - params=" + params+",chain="+chain);
		SocializeUser socializeUser = (SocializeUser) params.get("socializeUser");
		SocializeUser bmobUser = (SocializeUser) params.get("bmobUser");
		Gdx.app.log(GameConfig.TAG, "RegisterHandler.handle() - socializeUser=" + socializeUser+",bmobUser="+bmobUser);
		// Defaults to false, so PullOnlineGameDataHandler always finds a Boolean here, even when
		// no user is present.
		params.put("firstLogin", false);
		if(socializeUser != null){
			if(bmobUser == null){
				//如果Bmob上不存在Bmob用户信息，则向Bmob上注册之
				params.put("firstLogin", true);
				// New accounts start at level 0 and score 0, and firstLogin set to true makes the
				// later pull step skip fetching cloud levels.
				socializeUser.setPassLevel(0);
				socializeUser.setScore(0);
				BmobHelper.register(socializeUser, new RegisterSaveCallback(socializeUser, chain, params));
			}else{
				//如果Bmob上存在Bmob用户信息，则更新之
				socializeUser.setObjectId(bmobUser.getObjectId());
				// Copies the cloud id and progress onto the platform user, so the update sends
				// passLevel and score back unchanged.
				socializeUser.setPassLevel(bmobUser.getPassLevel());
				socializeUser.setScore(bmobUser.getScore());
				Gdx.app.log(GameConfig.TAG, "RegisterHandler.handle() - update bmobUser, socializeUser=" + socializeUser);
				BmobHelper.updateUserInfo(socializeUser, new RegisterUpdateCallback(socializeUser, chain, params));
			}
		}else{
			// With no platform user, skips to the next step with firstLogin false.
			chain.proceed(params);
		}
	}
	
}
