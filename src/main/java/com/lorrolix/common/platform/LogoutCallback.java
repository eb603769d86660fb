/*
 * Final step of logout: wipes the locally stored socialize data, logs it, and hands the result
 * unchanged to the shared SocializeContext callback if one is set.
 */
package com.lorrolix.common.platform;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.SocializeContext;

final class LogoutCallback implements AdCallback {
	final SocializeHandler owner;

	LogoutCallback(SocializeHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(AdResult result) {
		// 清除本地信息
		SocializeContext.storage.clear();
		Gdx.app.log(GameConfig.TAG, "logout sucess");
		if (SocializeContext.callback != null) {
			SocializeContext.callback.onResult(result);
		}
	}
}
