package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK's Sina Weibo platform: its name, under which the account file keeps its profile. */
public final class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
