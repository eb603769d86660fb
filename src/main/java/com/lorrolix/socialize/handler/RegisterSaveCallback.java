/*
 * Handles the reply to registering a new cloud user. On success it stores the returned object id
 * on the user and saves that user as the current local user. The chain continues either way.
 */
package com.lorrolix.socialize.handler;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.elnevex.socialize.SocializeContext;

import java.util.Map;

final class RegisterSaveCallback implements AdCallback {
	
	private final SocializeUser user;
	private final ChainCallback chain;
	private final Map params;

	RegisterSaveCallback (final SocializeUser user, final ChainCallback chain, final Map params) {
		this.user = user;
		this.chain = chain;
		this.params = params;
	}
	
	@Override
	public void onResult(AdResult callbackData) {
		if(callbackData.success){
			String objectId = (String) callbackData.data;
			Gdx.app.log(GameConfig.TAG, "RegisterHandler.handle() - save bmobUser success, objectId=" + objectId);
			// The saved user carries the cloud id, which PullOnlineGameDataHandler checks on later
			// logins.
			user.setObjectId(objectId);
			SocializeContext.storage.saveCurrentUser(user);
		}
		// On failure nothing is saved locally, but the chain still proceeds.
		chain.proceed(params);
	}
}
