/*
 * Completes the cloud user lookup. On success with a found user, it stores that user under
 * bmobUser, and it always continues the chain afterwards.
 */
package com.lorrolix.socialize.handler;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.SocializeUser;

import java.util.Map;

final class BmobUserCallback implements AdCallback {
	
	private final Map params;
	private final ChainCallback chain;

	BmobUserCallback (final Map params, final ChainCallback chain) {
		this.params = params;
		this.chain = chain;
	}
	
	@Override
	public void onResult(AdResult responseData) {
		if(responseData.success){
			SocializeUser bmobUser = (SocializeUser) responseData.data;
			// A successful lookup with no match leaves bmobUser as the null that BmobUserHandler
			// set beforehand.
			if(bmobUser != null){
				params.put("bmobUser", bmobUser);
			}
			Gdx.app.log(GameConfig.TAG, "GetBmobUserHandler.handle() - bmobUser=" + bmobUser);
		}
		// A failure is not fatal here: RegisterHandler then sees a null bmobUser and registers a
		// new account.
		chain.proceed(params);
	}
}
