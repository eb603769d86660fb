/*
 * Resumes the chain after an auto-share attempt, whatever the share's outcome was.
 */
package com.lorrolix.socialize.handler;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.elnevex.match3.GameConfig;

import java.util.Map;

final class AutoShareCallback implements AdCallback {
	
	/**
	 * Kept from the handler so the same params map travels on to the next step.
	 */
	private final Map params;
	private final ChainCallback chain;

	AutoShareCallback (final ChainCallback chain, final Map params) {
		this.chain = chain;
		this.params = params;
	}
	
	@Override
	public void onResult(AdResult callbackData) {
		Gdx.app.log(GameConfig.TAG, "AutoShareHandler.callback() - callbackData=" + callbackData.success + "," + callbackData.message);
		// Proceeds even when the share failed, so a failed share never ends the chain early.
		chain.proceed(params);
	}
}
