/*
 * Plain holder for share parameters, filled by code in this package through its package-private
 * fields and read back by ShareHelper and OneKeyShareHandler. Not every field has a setter:
 * notificationTitle and imagePath are set directly.
 */
package com.lorrolix.common.platform;

import android.content.Context;

import com.lorrolix.petcrushsaga.R;

/**
 * 分享上下文
 * 
 * 
 */
public final class ShareContext {
	int notificationIcon;
	String notificationTitle;
	String title;
	String titleUrl;
	String text;
	String imagePath;
	String imageUrl;
	String url;
	String site;
	String siteUrl;
	Context context;

	/**
	 * Sets the notification icon to the app launcher drawable, the same one OneKeyShareHandler
	 * assigns.
	 */
	public final void useDefaultIcon() {
		notificationIcon = R.drawable.ic_launcher;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSite(String site) {
		this.site = site;
	}

	public final void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	@Override
	public final String toString() {
		// The context's own toString is included, so the output depends on that object.
		return "ShareContext [notificationIcon=" + notificationIcon + ", notificationTitle=" + notificationTitle + ", title=" + title + ", titleUrl=" + titleUrl + ", text=" + text + ", imagePath=" + imagePath + ", imageUrl=" + imageUrl + ", url=" + url + ", site=" + site + ", siteUrl=" + siteUrl + ", context=" + context + "]";
	}
}
