package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform: a social network's sign-in, profile, friends and share.
 * Signing in answers with the profile that the local account file keeps under the platform's
 * name. The system property "sharesdk.account" names the file (by default sharesdk-account.json in
 * the app's files folder), a JSON object such as {"Facebook": {"id": "...", "name": "...",
 * "first_name": "...", "gender": "female", "friends": [...]}} with the keys of the platform's own
 * answers. A sign-in lasts a day, or until removeAccount. share hands the text and the local image
 * to Android's share chooser. The listener hears at once, on the calling thread; an account
 * missing from the file, or no file, is an error.
 */
public class Platform {
	public static final int ACTION_SHARE = 9;
	private static final int ACTION_AUTHORIZING = 1, ACTION_FRIEND_LIST = 2, ACTION_USER_INFO = 8;
	private static final long SIGN_IN_MILLIS = 24L * 60 * 60 * 1000;

	private final Context context;
	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
		db = new PlatformDb(context, name);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signing in through the platform's app or its web page: the stand-in reads the account file either way. */
	public void SSOSetting(boolean disabled) {
	}

	public void authorize() {
		HashMap<String, Object> profile = profile(ACTION_AUTHORIZING);
		if (profile != null) {
			db.prefs.edit().putString("userId", profile.get("id").toString())
					.putLong("expiresTime", System.currentTimeMillis() + SIGN_IN_MILLIS).commit();
			listener.onComplete(this, ACTION_AUTHORIZING, profile);
		}
	}

	/** The profile of the account file's user, the only one the stand-in knows. */
	public void showUser(String account) {
		HashMap<String, Object> profile = profile(ACTION_USER_INFO);
		if (profile != null) {
			listener.onComplete(this, ACTION_USER_INFO, profile);
		}
	}

	/** Page number page (from 0) of count friends out of the profile's "friends", under "data". */
	public void listFriend(int count, int page, String account) {
		HashMap<String, Object> profile = profile(ACTION_FRIEND_LIST);
		if (profile != null) {
			List<?> friends = (List<?>) profile.get("friends");
			HashMap<String, Object> res = new HashMap<String, Object>();
			if (friends != null) {
				res.put("data", friends.subList(Math.min(page * count, friends.size()), Math.min((page + 1) * count, friends.size())));
			}
			listener.onComplete(this, ACTION_FRIEND_LIST, res);
		}
	}

	public void removeAccount() {
		db.prefs.edit().clear().commit();
	}

	/** Hands the title, the text with its link and the local image, if any, to Android's share chooser. */
	public void share(ShareParams params) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.title);
		send.putExtra(Intent.EXTRA_TEXT, params.titleUrl == null ? params.text : params.text + "\n" + params.titleUrl);
		if (params.imagePath != null && new File(params.imagePath).isFile()) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, ShareFileProvider.uriFor(context, new File(params.imagePath)));
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		try {
			context.startActivity(Intent.createChooser(send, params.title));
		} catch (RuntimeException e) {
			listener.onError(this, ACTION_SHARE, e);
			return;
		}
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	/** This platform's profile in the account file, or null after telling the listener why not. */
	private HashMap<String, Object> profile(int action) {
		File file = new File(System.getProperty("sharesdk.account", new File(context.getFilesDir(), "sharesdk-account.json").getPath()));
		try (Reader in = new FileReader(file)) {
			Map<String, Map<String, Object>> accounts = new Gson().fromJson(in, new TypeToken<Map<String, Map<String, Object>>>() {}.getType());
			if (accounts == null || accounts.get(name) == null || accounts.get(name).get("id") == null) {
				throw new IllegalStateException("no " + name + " account in " + file);
			}
			return new HashMap<String, Object>(accounts.get(name));
		} catch (Exception e) {
			listener.onError(this, action, e);
			return null;
		}
	}

	/** What share sends. */
	public static class ShareParams {
		String title;
		String titleUrl;
		String text;
		String imagePath;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		@Override
		public String toString() {
			return "ShareParams [title=" + title + ", titleUrl=" + titleUrl + ", text=" + text + ", imagePath=" + imagePath + "]";
		}
	}
}
