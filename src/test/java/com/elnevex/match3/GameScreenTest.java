/*
 * Tests what the game screen offers during play: the menu's sound switches and exit, level 1's
 * guide steps, the coins a win gives, a guide's covers, and level 10's rate prompt. Each test
 * starts the game with TestGame and drives it with GamePlayTest's helpers: play opens a level,
 * link drags a chain and plays the turn out, and shown finds a visible label's group. Saved values
 * are read back from the SettingsStore and GameProgress singletons.
 */
package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static com.elnevex.match3.GamePlayTest.board;
import static com.elnevex.match3.GamePlayTest.frames;
import static com.elnevex.match3.GamePlayTest.link;
import static com.elnevex.match3.GamePlayTest.play;
import static com.elnevex.match3.GamePlayTest.shown;
import static com.elnevex.match3.GamePlayTest.stage;
import static com.elnevex.match3.GamePlayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.BmobParams;
import com.lorrolix.common.utils.OnlineConfigUtil;
import com.lorrolix.common.utils.SettingsStore;
import com.elnevex.match3.core.utils.GameProgress;
import com.elnevex.match3.help.HelpController;
import com.elnevex.match3.help.HelpCover;
import com.elnevex.socialize.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * What the game screen offers during play: its menu, the guides, a win's coins and level 10's rate
 * prompt, played as GamePlayTest plays levels. Its own class (JVM): the tests of both classes together
 * would spend more lives than a player has.
 */
public class GameScreenTest {

	@Test
	public void menuSavesTheMusicAndSoundSwitchesAndExitsToTheMap() {
		Match3Game game = TestGame.start();
		play(game, 1);
		SettingsStore settings = SettingsStore.getInstance();
		// Each switch's default in getBoolean is the opposite of the expected value, so an
		// assertion passes only if the click really wrote the setting.
		TestGame.click(stage(game), "menu");
		frames(game, 10); // the menu grows open
		TestGame.click(stage(game), "musicOn");
		assertFalse(settings.getBoolean("musicOn", true));
		TestGame.click(stage(game), "musicOff");
		assertTrue(settings.getBoolean("musicOn", false));
		TestGame.click(stage(game), "soundOn");
		assertFalse(settings.getBoolean("soundOn", true));
		TestGame.click(stage(game), "soundOff");
		assertTrue(settings.getBoolean("soundOn", false));
		TestGame.click(stage(game), "exit");
		assertSame(game.levelScreen, game.getScreen());
	}

	@Test
	public void levelOnesGuideShowsItsFirstStepThenTheSecondAfterALinkAndIsGoneAfterTheNext() {
		Match3Game game = TestGame.start();
		play(game, 1);
		String first = "Drag across 3 or more gems\nof one colour";
		String second = "Reach the target score\nbefore the lines run out";
		assertNotNull(shown(game, first));
		link(game, e -> true, 3);
		assertNull(shown(game, first));
		assertNotNull(shown(game, second));
		link(game, e -> true, 3);
		assertNull(shown(game, second));
	}

	@Test
	public void nextRightAfterAWinStillAddsTheCoinReward() {
		Match3Game game = TestGame.start();
		int coins = GameProgress.getCoins();
		play(game, 1);
		// Calling onRefresh with true reports a win directly, without playing the level to its
		// end.
		game.gameScreen.onRefresh(true, board(game).getLevelProgress()); // the board reports the win
		frames(game, 10); // the dialog slides in; its coins fly a second after it opens
		Group dialog = shown(game, "Score");
		click(dialog.findActor("next"));
		assertSame(game.levelScreen, game.getScreen());
		// The coins count even though next is clicked before the second after which they would
		// fly.
		assertEquals(coins + Integer.parseInt(text(dialog, "myCoins")), GameProgress.getCoins());
	}

	@Test
	public void aGuideBeforeItsFirstStepHasNoDisabledGemsAndItsCoversGoWithTheirStepAndOnHide() throws Exception {
		Match3Game game = TestGame.start();
		// A guide that has not had its first step yet has no disabled positions; it answers null.
		assertNull(new HelpController(1).getDisabledPositions());
		File file = File.createTempFile("help", ".json");
		file.deleteOnExit();
		// Both steps carry a cover; Gdx.files.internal is stubbed so that guide 99 reads this
		// temporary file.
		String cover = "{\"cover\": {\"forceClick\": true, \"coverBg\": \"common/blank\", \"spaceWidth\": 100, \"spaceHeight\": 100}}";
		Files.writeString(file.toPath(), "{\"steps\": [" + cover + ", " + cover + "]}");
		doReturn(new FileHandle(file)).when(Gdx.files).internal("help/help_99.json");
		Stage stage = game.mainScreen.stage;
		HelpController help = new HelpController(99);
		stage.addActor(help);
		help.nextStep();
		help.showStep();
		help.nextStep();
		help.showStep();
		// After the second step only one cover is on the stage, so the first step's cover was
		// removed with it.
		assertEquals(1, covers(stage));
		help.hide();
		assertEquals(0, covers(stage));
	}

	/**
	 * Only the stage's direct actors are counted.
	 */
	private static int covers(Stage stage) {
		int n = 0;
		for (Actor actor : stage.getActors()) {
			n += actor instanceof HelpCover ? 1 : 0;
		}
		return n;
	}

	@Test
	public void levelTensRatePromptSavesNothingOnCloseAndTheRatingOnOk() throws Exception {
		Backend.start();
		BmobParams backend = (BmobParams) LorroLix.bmobParams;
		Match3Game game = TestGame.start();
		// The bmobParams set here are put back after TestGame.start, so that the online config
		// comes from this test's backend.
		LorroLix.bmobParams = backend;
		Backend.await(OnlineConfigUtil::loadOnlineConfig); // the start's online config, from the test's backend
		Net net = spy(Gdx.net);
		// openURI is stubbed to answer true, so no page is opened, and the call can be verified at
		// the end.
		doReturn(true).when(net).openURI(anyString());
		Gdx.net = net;

		play(game, 10);
		click(shown(game, "Rate us").findActor("close"));
		assertNull(shown(game, "Rate us"));
		// Closing the prompt leaves comment at 0, which lets the prompt show again on the next
		// play of level 10.
		assertEquals(0, SettingsStore.getInstance().getInt("comment"));
		int moves = game.gameScreen.getPanel().getNum();
		link(game, e -> true, 3);
		// Linking spends one move, so the board takes input again after the prompt closes.
		assertEquals(moves - 1, game.gameScreen.getPanel().getNum());

		TestGame.click(stage(game), "menu");
		frames(game, 10);
		TestGame.click(stage(game), "exit");
		play(game, 10);
		click(shown(game, "Rate us").findActor("ok"));
		assertEquals(1, SettingsStore.getInstance().getInt("comment"));
		// The page opened is the RATE_PAGE_URL value fetched from the online config.
		verify(net).openURI(OnlineConfigUtil.getValue("RATE_PAGE_URL"));
	}
}
