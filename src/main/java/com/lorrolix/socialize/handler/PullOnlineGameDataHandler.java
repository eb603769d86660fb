package com.lorrolix.socialize.handler;

import android.util.Log;

import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.BmobHelper;

import java.util.Map;

/**
 * 从云端更新游戏数据。
 */
public final class PullOnlineGameDataHandler implements ChainHandler{
	/**
	 * Presets the success result used by HandlerChain.finish. Pulling cloud level data happens
	 * only for a returning user with a known objectId.
	 */
	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Log.i(GameConfig.TAG, "PullOnlineGameDataHandler.handle() - params=" + params);
		UserInfo user = SocializeContext.storage.loadCurrentUser();
		// Needs "firstLogin", set by RegisterHandler, so this step must come after it. A missing
		// key throws on unboxing.
		boolean firstLogin = (Boolean) params.get("firstLogin");
		
		params.put("result", true);
		params.put("msg", "success");
		//非第一次登录且不为空
		if(!firstLogin && user!=null && user.getObjectId() != null){
			
			// Clears the local level records before the fetch, so that the saveLevelDatas in the
			// callback leaves the remote ones only.
			SocializeContext.storage.clearLevelData();
			
			//获取用户最新关卡数据
			BmobHelper.getUserAllLevelData(user.getObjectId(), new PullDataCallback(chain, params));
		}else{
			chain.proceed(params);
		}
	}
}
