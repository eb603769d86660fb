package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share: show hands the title, the text with its link and the
 * local image to Android's share chooser (Platform.share), in place of ShareSDK's platform grid.
 * The chooser takes no remote image and no site, so setImageUrl, setSite and setSiteUrl keep
 * nothing.
 */
public final class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setImageUrl(String imageUrl) {
	}

	/**
	 * Keeps nothing in this stub, unlike ShareSDK's OnekeyShare, which keeps the link for the
	 * share.
	 */
	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(context, "OnekeyShare");
		platform.setPlatformActionListener(callback);
		platform.share(params);
	}
}
