/*
 * Chain step that shares a post to the platform named in params, but only when the online config
 * value AUTO_SHARE is the string true. The post is built from the app name and the online config
 * values for the page URL, text and image. In that case the chain resumes from the share callback;
 * otherwise it resumes at once.
 */
package com.lorrolix.socialize.handler;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.platform.ShareContext;
import com.lorrolix.common.platform.ShareHelper;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.R;

import java.util.Map;

/**
 * 自动转发
 */
public final class AutoShareHandler implements ChainHandler{

	@Override
	public void handle(Map<String, Object> params, ChainCallback chain) {
		Gdx.app.log(GameConfig.TAG, "AutoShareHandler.handle() - params=" + params);
		String autoShare = OnlineConfigUtil.getValue("AUTO_SHARE");
		// The match is exact and case-sensitive, so a missing key or any other value, such as
		// TRUE, skips sharing.
		if(autoShare != null && "true".equals(autoShare)){
			// context must be present in params, because getString is called on it below.
			Context context = (Context) params.get("context");
			String platformName = (String) params.get("platformName");
			ShareContext sc = new ShareContext();
			sc.setContext(context);
			sc.useDefaultIcon();
			sc.setSite(context.getString(R.string.app_name));
			sc.setSiteUrl(OnlineConfigUtil.getValue("WEB_PAGE_URL"));
			sc.setText(OnlineConfigUtil.getValue("SHARE_CONTENT"));
			sc.setTitle(context.getString(R.string.app_name));
			sc.setTitleUrl(OnlineConfigUtil.getValue("WEB_PAGE_URL"));
			sc.setUrl(OnlineConfigUtil.getValue("WEB_PAGE_URL"));
			sc.setImageUrl(OnlineConfigUtil.getValue("SHARE_IMAGE_URL"));
			// The chain continues only from AutoShareCallback, after the platform reports back.
			ShareHelper.shareWithPlatform(platformName, sc, new AutoShareCallback(chain, params));
		}else{
			Gdx.app.log(GameConfig.TAG, "AutoShareHandler() - not auto share");
			chain.proceed(params);
		}
	}
	
}
