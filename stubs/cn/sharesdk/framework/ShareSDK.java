package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK's entry point: the Platform of a name (see Platform). */
public final class ShareSDK {
	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}
}
