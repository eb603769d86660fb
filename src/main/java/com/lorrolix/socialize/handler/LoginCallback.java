/*
 * Handles the platform login reply. On success it records a login action in storage and continues
 * the chain. On failure it stores result false and the message, then ends the chain through
 * finish, skipping the remaining steps.
 */
package com.lorrolix.socialize.handler;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.IStorageHelper;
import com.elnevex.socialize.SocializeContext;

import java.util.Map;

final class LoginCallback implements AdCallback {
	
	private final Map params;
	private final ChainCallback chain;

	LoginCallback (final ChainCallback chain, final Map params) {
		this.chain = chain;
		this.params = params;
	}
	
	@Override
	public void onResult(AdResult callbackData) {
		if (callbackData.success) {
			Gdx.app.log(GameConfig.TAG, "LoginHandler.handle.callback() - login success.");
			//登录成功时记录登录行为
			SocializeContext.storage.recordAction(IStorageHelper.ActionType.LOGIN, "");
			chain.proceed(params);
		} else {
			params.put("result", false);
			params.put("msg", callbackData.message);
			// finish skips all remaining handlers and reports the failure immediately.
			chain.finish(params);
		}
	}
}
