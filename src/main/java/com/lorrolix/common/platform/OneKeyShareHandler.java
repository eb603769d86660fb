/*
 * Moves a share request onto the Android handler's thread. share packs the text and image path
 * into a message with oper 1. handleMessage later builds a ShareContext from app resources and
 * online config values, copies it into the OnekeyShare dialog and shows it. The outcome reaches
 * the listener field through a OneKeyShareCallback that holds a failure result for the callback to
 * update.
 */
package com.lorrolix.common.platform;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.callback.OneKeyShareBridge;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.petcrushsaga.R;
import com.lorrolix.socialize.SocializeConstants;

/**
 * 一键分享处理
 * 
 * 
 */
public final class OneKeyShareHandler extends Handler implements OneKeyShareBridge {
	/** 活动 */
	private Activity activity;
	/** 回调事件 */
	AdCallback listener;

	public OneKeyShareHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void share(String text, String imagePath) {
		// Clears any listener left from an earlier share before the request is queued.
		listener = null;
		Bundle data = new Bundle();
		data.putInt("oper", 1);
		data.putString("text", text);
		data.putString("imagePath", imagePath);

		Message msg = new Message();
		msg.setData(data);
		// Posting defers the dialog to the handler's looper, so share itself returns at once.
		sendMessage(msg);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		// Any oper other than 1 is ignored, including 0 for a message that carries no oper.
		switch (data.getInt("oper")) {
		case 1:
			String text = data.getString("text");
			String imagePath = data.getString("imagePath");

			// 设置参数
			ShareContext sc = new ShareContext();
			sc.context = activity;
			sc.imagePath = imagePath;
			// The image URL is only a fallback below; a non-empty local path wins.
			sc.imageUrl = OnlineConfigUtil.getValue("SHARE_IMAGE_URL");
			sc.notificationIcon = R.drawable.ic_launcher;
			sc.notificationTitle = activity.getString(R.string.app_name);
			sc.site = activity.getString(R.string.app_name);
			sc.siteUrl = OnlineConfigUtil.getValue("WEB_PAGE_URL");
			sc.text = text;
			sc.title = activity.getString(R.string.app_name);
			sc.titleUrl = OnlineConfigUtil.getValue("WEB_PAGE_URL");
			sc.url = OnlineConfigUtil.getValue("WEB_PAGE_URL");

			// The listener is read when the message is handled, not when share was called.
			AdCallback listener = this.listener;
			Gdx.app.log(SocializeConstants.MODULE_NAME, "oneKeyShare() - sc = " + sc);
			OnekeyShare oneKeyShare = new OnekeyShare();
			// title标题
			oneKeyShare.setTitle(sc.title);
			// titleUrl是标题的网络链接
			oneKeyShare.setTitleUrl(sc.titleUrl);
			// text是分享文本
			oneKeyShare.setText(sc.text);
			// 优先使用本地图片，否则使用网络图片
			if ((sc.imagePath != null) && !"".equals(sc.imagePath)) {
				oneKeyShare.setImagePath(sc.imagePath);
			} else if ((sc.imageUrl != null) && !"".equals(sc.imageUrl)) {
				oneKeyShare.setImageUrl(sc.imageUrl);
			}
			// url是分享的链接
			oneKeyShare.setUrl(sc.url);
			// site是分享的网站名称
			oneKeyShare.setSite(sc.site);
			// siteUrl是网站的链接
			oneKeyShare.setSiteUrl(sc.siteUrl);

			AdResult result = new AdResult();
			result.success = false;
			result.message = "error";

			// 设置平台分享回调
			oneKeyShare.setCallback(new OneKeyShareCallback(result, listener));

			// 启动分享GUI
			oneKeyShare.show(sc.context);
			break;
		}
	}

}
