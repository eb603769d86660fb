/*
 * Checks that RecommendGameUtil does not pick a game installed on the device. One more recommend
 * game is saved to the backend that Backend.start brings up, and the recommend_game preferences
 * are cleared so nothing is cached; the first call then starts a fetch in the background. Once the
 * fetch has stored LAST_TIME, repeated picks must all give the saved game, and installing that
 * game afterwards must leave nothing to pick.
 */
package com.lorrolix.common.utils;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnevex.socialize.Backend;
import com.elnevex.socialize.bmob.BmobHelper;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.RecommendGame;
import com.lorrolix.common.platform.NetworkChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended game as a phone gets it: fetched from the backend stand-in, games installed before or after the fetch left out. */
@RunWith(RobolectricTestRunner.class)
public class RecommendGameUtilTest {

	@Test
	public void installedGamesAreNeverRecommended() throws Exception {
		Backend.start();
		Activity activity = Robolectric.setupActivity(Activity.class);
		// LorroLix.deviceChecker is set to a checker backed by this activity, whose package
		// manager the test shadows.
		LorroLix.deviceChecker = new NetworkChecker(activity);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.puzzle"; // the seeded "Puzzle Demo"
		// The shadowed package manager now reports this package as installed.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		RecommendGame second = new RecommendGame();
		second.setPackageName("com.example.second");
		second.setGameName("Second Game");
		second.setState(1);
		// saved.data is compared with the objectId of each pick below.
		AdResult saved = await(c -> BmobHelper.saveRecommendGame(second, c));
		assertTrue(saved.success);
		Preferences prefs = Gdx.app.getPreferences("recommend_game");
		prefs.clear();

		assertNull(RecommendGameUtil.getRandomRecommendGame()); // nothing cached yet: starts the fetch
		// Waits up to 100 times 50 ms, five seconds, for the fetch to store LAST_TIME.
		for (int i = 0; i < 100 && !prefs.contains("LAST_TIME"); i++) Thread.sleep(50);
		// Twenty picks, so a random choice that could fall on the installed game would very likely
		// show it.
		for (int i = 0; i < 20; i++)
			assertEquals(saved.data, RecommendGameUtil.getRandomRecommendGame().getObjectId());

		PackageInfo later = new PackageInfo();
		later.packageName = "com.example.second"; // installed after it was saved
		shadowOf(activity.getPackageManager()).installPackage(later);
		// Installing after the fetch still rules the game out, so the check is made when picking,
		// not only when fetching.
		assertNull(RecommendGameUtil.getRandomRecommendGame());
	}
}
