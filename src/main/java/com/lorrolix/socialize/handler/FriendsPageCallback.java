/*
 * Listens to friend paging: it logs each page's size and continues the chain when paging
 * completes.
 */
package com.lorrolix.socialize.handler;

import android.util.Log;

import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.FriendsCallback;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.UserInfo;

import java.util.List;
import java.util.Map;

final class FriendsPageCallback implements FriendsCallback {
	
	private final Map params;
	private final ChainCallback chain;

	FriendsPageCallback (final ChainCallback chain, final Map params) {
		this.chain = chain;
		this.params = params;
	}
	
	@Override
	public void onComplete() {
		// The chain resumes only here, so if the helper never reports completion the chain stays
		// stopped.
		chain.proceed(params);
	}

	@Override
	public void onPage(List<UserInfo> result) {
		// Pages are only logged here; nothing is added to params.
		Log.i(GameConfig.TAG, "GetFriendsHandler.getFacebookFriends.getPage() - list.size="+result.size());
	}
}
