/*
 * Shares through one named share-SDK platform. It turns on SSO, attaches a ShareCallback holding a
 * failure result, starts authorization when no user id is stored, and then sends the title, title
 * link, text and image path.
 */
package com.lorrolix.common.platform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.SocializeConstants;

public final class ShareHelper {
	/** 用指定平台分享 */
	public static void shareWithPlatform(String platformName, ShareContext sc, AdCallback listener) {
		Gdx.app.log(SocializeConstants.MODULE_NAME, "share() - platformName=" + platformName + ",sc = " + sc);
		Platform platform = ShareSDK.getPlatform(sc.context, platformName);
		// 使用SSO授权，通过客户单授权
		platform.SSOSetting(true);
		AdResult result = new AdResult();
		result.success = false;
		result.message = "error";
		platform.setPlatformActionListener(new ShareCallback(result, listener));
		Gdx.app.log(SocializeConstants.MODULE_NAME, "getUserId=" + platform.getDb().getUserId());

		String userId = platform.getDb().getUserId();
		if (userId == null || "".equals(userId)) {

			Gdx.app.log(SocializeConstants.MODULE_NAME, "userId is null,please login!");
			// Authorization is only started here; the share below is issued in the same call
			// without waiting for it.
			platform.authorize();

		}

		// Only these four ShareContext fields are passed; url, site and imageUrl are not.
		cn.sharesdk.framework.Platform.ShareParams params = new cn.sharesdk.framework.Platform.ShareParams();
		// 设置分享参数
		params.setTitle(sc.title);
		params.setTitleUrl(sc.titleUrl); // 标题的超链接
		params.setText(sc.text);
		params.setImagePath(sc.imagePath);
		platform.share(params);

		Gdx.app.log(SocializeConstants.MODULE_NAME, "share() - params=" + params);
	}
}
