package com.lorrolix.common.utils;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elnevex.socialize.Backend;
import com.lorrolix.common.entity.RecommendGame;

import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineConfigUtilTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void valuesComeFromTheOnlineConfigRows() throws Exception {
		assertTrue(await(OnlineConfigUtil::loadOnlineConfig).success);
		assertEquals("false", OnlineConfigUtil.getValue("AUTO_SHARE"));
		assertNull(OnlineConfigUtil.getValue("AD_TYPE"));
	}

	@Test
	public void recommendedGameIsPickedAfterTheFetch() throws Exception {
		Preferences prefs = Gdx.app.getPreferences("recommend_game");
		prefs.clear();
		assertNull(RecommendGameUtil.getRandomRecommendGame()); // nothing cached yet: starts the fetch
		for (int i = 0; i < 100 && !prefs.contains("LAST_TIME"); i++) Thread.sleep(50);
		RecommendGame game = RecommendGameUtil.getRandomRecommendGame();
		assertEquals("Puzzle Demo", game.getGameName());
	}
}
