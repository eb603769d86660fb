/*
 * Handles the reply to updating an existing cloud user. On success it saves that user, which
 * already holds the cloud id and progress, as the current local user. The chain continues either
 * way.
 */
package com.lorrolix.socialize.handler;

import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.elnevex.socialize.SocializeContext;

import java.util.Map;

final class RegisterUpdateCallback implements AdCallback {
	
	private final SocializeUser user;
	private final ChainCallback chain;
	private final Map params;

	RegisterUpdateCallback (final SocializeUser user, final ChainCallback chain, final Map params) {
		this.user = user;
		this.chain = chain;
		this.params = params;
	}
	
	@Override
	public void onResult(AdResult callbackData) {
		if(callbackData.success){
			SocializeContext.storage.saveCurrentUser(user);
		}
		// A failed update leaves local storage unchanged and still proceeds.
		chain.proceed(params);
	}
}
