/*
 * Chain step that fetches the user's friends from the platform named in params, using pageSize and
 * pageNum from params. It resumes the chain once paging completes.
 */
package com.lorrolix.socialize.handler;

import android.content.Context;
import android.util.Log;

import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.lorrolix.socialize2.SocializePlatformHelper;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FriendsHandler implements ChainHandler{
	
	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Log.i(GameConfig.TAG, "GetFriendsHandler.handle() - params=" + params+",chain="+chain);
		Context context = (Context) params.get("context");
		// Read as Integer, so a value of another type stored under these keys would throw
		// ClassCastException here.
		Integer pageSize = (Integer) params.get("pageSize");
		Integer pageNum = (Integer) params.get("pageNum");
		String platformName = (String) params.get("platformName");
		Log.i(GameConfig.TAG, "GetFriendsHandler.handle() - context="+context+",pageSize="+pageSize+",pageNum="+pageNum);
		// A new list is created per call and passed to getFriends; FriendsPageCallback continues
		// the chain with params only.
		List<UserInfo> result = new ArrayList<UserInfo>();
		SocializePlatformHelper.getFriends(pageSize, pageNum, result, context,platformName, new FriendsPageCallback(chain, params));
	}
}
