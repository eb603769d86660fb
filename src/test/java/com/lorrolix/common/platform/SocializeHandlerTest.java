package com.lorrolix.common.platform;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.sharesdk.facebook.Facebook;

import com.elnevex.socialize.Backend;
import com.elnevex.socialize.SocializeContext;
import com.elnevex.socialize.UserInfo;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.LevelData;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.elnevex.socialize.local.PreferencesStorage;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.socialize.FriendsCallback;
import com.lorrolix.socialize2.SocializePlatformHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The login chain and logout, as the launcher's SocializeHandler runs them, against BmobServer; the friend listing. */
@RunWith(RobolectricTestRunner.class)
public class SocializeHandlerTest {
	private final File account = new File("target/sharesdk-account.json").getAbsoluteFile();
	/**
	 * Filled by SocializeContext.callback; run takes one result from it per call.
	 */
	private final BlockingQueue<AdResult> results = new LinkedBlockingQueue<>();
	private SocializeHandler handler;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		GameConfig.stringsPath = "assets/values/strings";
		LorroLix.locale = Locale.ENGLISH; // signs in with Facebook
		System.setProperty("sharesdk.account", account.getPath());
		// Deleting it makes every test start signed out; until signUp writes it, sign-in reports
		// an error.
		account.delete();
		SocializeContext.storage = new PreferencesStorage();
		// Drops any user or level data an earlier test stored, so loadCurrentUser starts out null.
		SocializeContext.storage.clear();
		SocializeContext.callback = results::add;
		handler = new SocializeHandler(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/**
	 * A nanoTime-based id is new on each call, so the backend has no user with it yet and the
	 * first login must register one.
	 */
	private String signUp() throws Exception {
		String id = "fb-" + System.nanoTime();
		Files.writeString(account.toPath(), "{\"Facebook\": {\"id\": \"" + id + "\", \"name\": \"Tess Tester\","
				+ " \"first_name\": \"Tess\", \"last_name\": \"Tester\", \"gender\": \"female\"}}");
		return id;
	}

	private AdResult run(Runnable call) throws InterruptedException {
		call.run();
		// Runs what the handler posted to the main thread; without it the chain would not start
		// and poll would time out.
		shadowOf(Looper.getMainLooper()).idle();
		AdResult result = results.poll(10, TimeUnit.SECONDS); // the chain goes on on the backend's threads
		assertNotNull("no answer", result);
		return result;
	}

	private static int userCount() throws Exception {
		// The length of the list getUserTopRank(1, 1000) returns, compared before and after a
		// login as a user count.
		return ((List<?>) await(cb -> BmobHelper.getUserTopRank(1, 1000, cb)).data).size();
	}

	@Test
	public void loginRegistersTheUserOnceAndPullsItsLevelRecords() throws Exception {
		String id = signUp();
		assertTrue(run(handler::login).success);
		assertTrue(handler.isLoggedIn());
		String objectId = SocializeContext.storage.loadCurrentUser().getObjectId();
		SocializeUser remote = (SocializeUser) await(cb -> BmobHelper.getBmobUserByChannalUserId(id, cb)).data;
		// The object id stored locally after login must be the one the backend holds for this
		// channel id.
		assertEquals(objectId, remote.getObjectId());
		// The display name comes from first_name, "Tess", not from the full name.
		assertEquals("Tess", remote.getDisplayName());

		LevelData record = new LevelData();
		record.setUserId(objectId);
		record.setLevel(1);
		record.setScore(700);
		record.setStarNum(2);
		// A level record saved straight to the backend, so the second login has something to pull
		// into local storage.
		assertTrue(await(cb -> BmobHelper.saveLevelData(record, cb)).success);
		int users = userCount();
		assertTrue(run(handler::login).success);
		// A second login with the same channel id finds the stored user rather than registering
		// another.
		assertEquals(users, userCount()); // found, not registered again
		assertEquals(objectId, SocializeContext.storage.loadCurrentUser().getObjectId());
		// Score 700 for level 1 can reach local storage only through the login pulling the user's
		// level records.
		assertEquals(700, (int) SocializeContext.storage.loadLevelData(1).getScore());
	}

	@Test
	public void failedSignInReportsFailureAndRegistersNobody() throws Exception {
		int users = userCount();
		// Platform.profile finds no file, calls the listener's onError, and the handler reports
		// failure.
		assertFalse(run(handler::login).success); // no account file
		assertEquals(users, userCount());
		assertFalse(handler.isLoggedIn());
		assertNull(SocializeContext.storage.loadCurrentUser());
	}

	@Test
	public void friendListingCompletesOnceOnAnErrorOrAfterTheLastPage() throws Exception {
		// An array so the anonymous callback can count completions.
		int[] completed = new int[1];
		List<UserInfo> friends = new ArrayList<>();
		FriendsCallback callback = new FriendsCallback() {
			@Override
			public void onComplete() {
				completed[0]++;
			}

			@Override
			public void onPage(List<UserInfo> list) {
			}
		};
		SocializePlatformHelper.getFriends(2, 0, friends, RuntimeEnvironment.getApplication(), Facebook.NAME, callback); // no account file
		assertEquals(1, completed[0]);

		// Two friends fill the first page of two; the next page is empty.
		Files.writeString(account.toPath(), "{\"Facebook\": {\"id\": \"fb-1\", \"name\": \"Tess Tester\","
				+ " \"friends\": [{\"id\": \"fb-2\", \"name\": \"Ann\"}, {\"id\": \"fb-3\", \"name\": \"Ben\"}]}}");
		// Count 2 at page 0 takes indices 0 and 1; page 1 is the sublist from 2 to 2, empty, which
		// ends the listing and brings the completions to 2.
		SocializePlatformHelper.getFriends(2, 0, friends, RuntimeEnvironment.getApplication(), Facebook.NAME, callback);
		assertEquals(2, friends.size());
		assertEquals(2, completed[0]);
	}
}
