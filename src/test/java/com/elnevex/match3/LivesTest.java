package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnevex.match3.core.booster.LivesBar;
import com.elnevex.match3.core.utils.GameProgress;
import com.lorrolix.common.utils.SettingsStore;

import org.junit.Test;

public class LivesTest {
	/**
	 * One minute in milliseconds.
	 */
	private static final long MINUTE = 60000;

	@Test
	public void withNoLivesTheMapCountsDownAndLivesComeBackAsTimePasses() {
		Match3Game game = TestGame.start();
		Stage map = openMap(game);
		assertEquals("5", text(map, "myLivesLabel")); // a new player's lives
		// "Full" while the lives are at their maximum.
		assertEquals("Full", text(map, "timeLabel"));
		// a life spent while the bar is up: refreshed, its add button takes touches again
		GameProgress.setLives(4);
		((LivesBar) map.getRoot().findActor("addLives").getParent().getParent()).refresh();
		assertEquals(Touchable.enabled, map.getRoot().findActor("addLives").getTouchable());

		// all lives spent, the last a minute ago
		GameProgress.setLives(0);
		SettingsStore.getInstance().putLong("lastLostLifeTime", System.currentTimeMillis() - MINUTE);
		map = openMap(game);
		assertEquals("0", text(map, "myLivesLabel"));
		// A lost life comes back 15 minutes after the last one was lost: 15 − 1 = 14 minutes left.
		assertCountdown(14 * 60, text(map, "timeLabel"));

		// the player comes back half an hour later
		SettingsStore store = SettingsStore.getInstance();
		// 31 minutes since: two lives back (2 × 15 = 30), and 1 minute into the third, so 14
		// minutes are left.
		store.putLong("lastLostLifeTime", store.getLong("lastLostLifeTime") - 30 * MINUTE);
		map = openMap(game);
		assertEquals("2", text(map, "myLivesLabel"));
		assertEquals(2, GameProgress.getLives());
		assertCountdown(14 * 60, text(map, "timeLabel"));
	}

	/** From the main screen to the level map, and two frames of it (a life coming back shows 0:00 for one). */
	private static Stage openMap(Match3Game game) {
		game.setScreen(game.mainScreen);
		game.resize(720, 1280);
		click(game.mainScreen.stage, "play");
		game.resize(720, 1280);
		// Two frames: the first can show 0:00 as a life comes back.
		game.levelScreen.stage.act(0.1f);
		game.levelScreen.stage.act(0.1f);
		return game.levelScreen.stage;
	}

	private static String text(Stage stage, String label) {
		return ((Label) stage.getRoot().findActor(label)).getText().toString();
	}

	/** The countdown "m:ss" shows the seconds left, less what the test's own run took. */
	private static void assertCountdown(int seconds, String shown) {
		// For example, "14:00" is 840 seconds.
		String[] ms = shown.split(":");
		int left = Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]);
		// Allows up to 5 seconds of the test's own run: left lies in (seconds − 5, seconds].
		assertTrue(shown, left <= seconds && left > seconds - 5);
	}
}
