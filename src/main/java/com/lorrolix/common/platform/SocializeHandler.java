/*
 * Runs login, logout and friend loading on the Android handler's thread. The public login and
 * logout methods only post a message tagged oper 1 or 2. handleMessage then either runs a chain of
 * socialize handlers over a shared parameter map or removes the platform account and reports
 * through LogoutCallback. The platform is chosen on each call from the locale: Sina Weibo when the
 * language is zh, otherwise Facebook.
 */
package com.lorrolix.common.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.utils.LocaleManager;
import com.lorrolix.socialize.SocializeConstants;
import com.lorrolix.socialize.handler.AutoShareHandler;
import com.lorrolix.socialize.handler.BmobUserHandler;
import com.lorrolix.socialize.handler.FriendsHandler;
import com.lorrolix.socialize.handler.HandlerChain;
import com.lorrolix.socialize.handler.LoginHandler;
import com.lorrolix.socialize.handler.PullOnlineGameDataHandler;
import com.lorrolix.socialize.handler.RegisterHandler;
import com.lorrolix.socialize.handler.UserInfoHandler;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.LoginService;

import java.util.HashMap;
import java.util.Map;

/**
 * 社交处理器
 * 
 * 
 */
public final class SocializeHandler extends Handler implements LoginService {
	/** 活动 */
	private Activity activity;

	// Constructors *********************************************************************************************************************************************

	public SocializeHandler(Activity activity) {
		this.activity = activity;
	}

	// Methods **************************************************************************************************************************************************

	@Override
	public final boolean isLoggedIn() {
		// Runs directly on the caller's thread. Logged in means a stored user id that is non-empty
		// and an expiry time, in milliseconds, not yet passed; an expiry equal to the current time
		// still counts.
		String platformName = Facebook.NAME;
		if ("zh".equals(LocaleManager.getInstance().getLanguage())) {
			platformName = SinaWeibo.NAME;
		}
		Platform platform = ShareSDK.getPlatform(activity, platformName);
		// SSO is turned off for this check, unlike logout, which turns it on.
		platform.SSOSetting(false);
		String userId = platform.getDb().getUserId();
		if (userId == null || "".equals(userId)) { return false; }
		long expiresTime = platform.getDb().getExpiresTime();
		return expiresTime >= System.currentTimeMillis();
	}

	@Override
	public final void login() {
		// 发送的是登录消息（oper=1）
		Bundle data = new Bundle();
		data.putInt("oper", 1);

		Message msg = new Message();
		msg.setData(data);
		sendMessage(msg);
	}

	@Override
	public final void logout() {
		// 发送的是登出消息（oper=2）
		Bundle data = new Bundle();
		data.putInt("oper", 2);

		Message msg = new Message();
		msg.setData(data);
		sendMessage(msg);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		// Messages with any other oper, or with none, since getInt then gives 0, are dropped.
		switch (data.getInt("oper")) {
		case 1:
			Gdx.app.log(GameConfig.TAG, "SocializeHandler.innerLogin()");
			// 设置社交服务流程处理链
			HandlerChain chain = new HandlerChain();
			chain.addHandler(new LoginHandler());
			chain.addHandler(new UserInfoHandler());
			chain.addHandler(new BmobUserHandler());
			chain.addHandler(new RegisterHandler());
			chain.addHandler(new PullOnlineGameDataHandler());
			chain.addHandler(new AutoShareHandler());

			// 执行流程
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("context", activity);
			String platformName = Facebook.NAME;
			if ("zh".equals(LocaleManager.getInstance().getLanguage())) {
				platformName = SinaWeibo.NAME;
			}
			parameters.put("platformName", platformName);
			parameters.put("result", false);
			parameters.put("msg", "error");
			chain.proceed(parameters);
			break;
		case 2:
			Gdx.app.log(GameConfig.TAG, "SocializeHandler.innerLogout()");
			// Assigns the platformName local declared under case 1, since all switch cases share
			// one scope.
			platformName = Facebook.NAME;
			if ("zh".equals(LocaleManager.getInstance().getLanguage())) {
				platformName = SinaWeibo.NAME;
			}
			AdCallback logoutCallback = new LogoutCallback(this);
			Gdx.app.log(SocializeConstants.MODULE_NAME, "SocializePlatformHelper.logout() - platformName=" + platformName);
			Platform platform = ShareSDK.getPlatform(activity, platformName);
			platform.SSOSetting(true);
			// The success result below is reported whatever removeAccount did; LogoutCallback then
			// clears local storage.
			platform.removeAccount();
			AdResult result = new AdResult();
			result.success = true;
			result.message = "success";
			logoutCallback.onResult(result);
			break;
		case 3:
			Gdx.app.log(GameConfig.TAG, "SocializeHandler.innerGetFriends()");
			HandlerChain childChain = new HandlerChain();
			childChain.addHandler(new FriendsHandler());

			Map<String, Object> childParameters = new HashMap<String, Object>();
			// Unlike login, the context entry here is this handler rather than the activity; the
			// friends chain asks for page 0 with 50 entries.
			childParameters.put("context", this);
			childParameters.put("pageNum", 0);
			childParameters.put("pageSize", 50);

			childChain.proceed(childParameters);
			break;
		}
	}
}
