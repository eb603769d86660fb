/*
 * Checks how LevelDataSubmitter turns a cleared level into backend updates. The current user kept
 * in PreferencesStorage gains the level's score, and a better score on the same level adds only
 * the gain. A level whose first submit failed is saved when a better score is submitted. Each test
 * clears the local preferences and uses the shared backend, so only rows tied to a freshly
 * registered user are inspected.
 */
package com.elnevex.socialize.local;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.elnevex.socialize.Backend;
import com.elnevex.socialize.bmob.BmobHelper;
import com.elnevex.socialize.bmob.entity.LevelData;
import com.elnevex.socialize.bmob.entity.SocializeUser;
import com.lorrolix.common.LorroLix;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class LevelDataSubmitterTest {
	private PreferencesStorage storage;
	private LevelDataSubmitter submitter;

	@Before
	public void startWithNoLocalData() throws Exception {
		Backend.start();
		// Clearing this preferences file leaves no current user and no stored level records before
		// each test.
		Gdx.app.getPreferences("socialize_online_game_data").clear();
		storage = new PreferencesStorage();
		submitter = new LevelDataSubmitter(storage);
	}

	private static LevelData record(int level, int score, int stars) {
		LevelData record = new LevelData();
		record.setLevel(level);
		record.setScore(score);
		record.setStarNum(stars);
		return record;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void submittedLevelUpdatesUserAndIsListed() throws Exception {
		SocializeUser user = new SocializeUser();
		user.setChannalUserId("fb-" + System.nanoTime());
		user.setPassLevel(0);
		user.setScore(0);
		user.setObjectId((String) await(cb -> BmobHelper.register(user, cb)).data);
		storage.saveCurrentUser(user);

		// The first clear of level 1 moves the user's pass level from 0 to 1 and the score from 0
		// to 500.
		assertTrue(await(cb -> submitter.submit(record(1, 500, 2), cb)).success);
		SocializeUser remote = (SocializeUser) await(cb -> BmobHelper.getBmobUser(user.getObjectId(), cb)).data;
		assertEquals(1, (int) remote.getPassLevel());
		assertEquals(500, (int) remote.getScore());

		// A better score on the same level updates the stored row and adds the difference.
		assertTrue(await(cb -> submitter.submit(record(1, 800, 3), cb)).success);
		remote = (SocializeUser) await(cb -> BmobHelper.getBmobUser(user.getObjectId(), cb)).data;
		// 500 plus the gain of 800 - 500 gives a total of 800.
		assertEquals(800, (int) remote.getScore());
		List<LevelData> rows = (List<LevelData>) await(cb -> BmobHelper.getUserAllLevelData(user.getObjectId(), cb)).data;
		assertEquals(1, rows.size());
		assertEquals(800, (int) rows.get(0).getScore());
	}

	/** A backend user with no score, as RegisterHandler copies a found one, stored as the current user. */
	private SocializeUser scorelessUser() throws Exception {
		// setScore is never called, so the user is registered without a score.
		SocializeUser user = new SocializeUser();
		user.setChannalUserId("fb-" + System.nanoTime());
		user.setPassLevel(0);
		user.setObjectId((String) await(cb -> BmobHelper.register(user, cb)).data);
		storage.saveCurrentUser(user);
		return user;
	}

	@Test
	public void userWithoutScoreGainsTheLevelScores() throws Exception {
		scorelessUser();
		assertTrue(await(cb -> submitter.submit(record(1, 500, 2), cb)).success);
		// Starting without a score, the user ends with the level's 500.
		assertEquals(500, (int) storage.loadCurrentUser().getScore());

		// Another one betters level 1, whose record was pulled at login.
		SocializeUser user = scorelessUser();
		// A score of 300 on level 1, saved on the backend and in local storage, as a login would
		// leave it.
		LevelData pulled = record(1, 300, 1);
		pulled.setUserId(user.getObjectId());
		pulled.setObjectId((String) await(cb -> BmobHelper.saveLevelData(pulled, cb)).data);
		storage.saveLevelData(pulled);
		assertTrue(await(cb -> submitter.submit(record(1, 500, 2), cb)).success);
		// Only the gain over the pulled record counts: 500 - 300 = 200.
		assertEquals(200, (int) storage.loadCurrentUser().getScore());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void levelFirstClearedOfflineIsSavedWhenNextBettered() throws Exception {
		SocializeUser user = scorelessUser();
		String batchUrl = LorroLix.bmobParams.getParam("URL_BATCH");
		// With URL_BATCH pointing at port 1 on localhost, the submit fails, as the false result
		// confirms.
		LorroLix.bmobParams.putParam("URL_BATCH", "http://127.0.0.1:1/batch");
		assertFalse(await(cb -> submitter.submit(record(1, 500, 2), cb)).success);
		// The URL is restored before the next submit so that submit reaches the backend.
		LorroLix.bmobParams.putParam("URL_BATCH", batchUrl);

		// The better score saves the level, leaving one row with 800.
		assertTrue(await(cb -> submitter.submit(record(1, 800, 3), cb)).success);
		List<LevelData> rows = (List<LevelData>) await(cb -> BmobHelper.getUserAllLevelData(user.getObjectId(), cb)).data;
		assertEquals(1, rows.size());
		assertEquals(800, (int) rows.get(0).getScore());
	}
}
