package cn.sharesdk.facebook;

/** Stand-in for ShareSDK's Facebook platform: its name, under which the account file keeps its profile. */
public final class Facebook {
	public static final String NAME = "Facebook";
}
