/*
 * Drives the real game from the main screen through the level map into level 1, then reports one
 * success and one failure straight to the game screen and checks what the level tracker logs. The
 * tracker writes its events under its own log tag, which ShadowLog collects in order.
 */
package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.elnevex.match3.core.GameBoard;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.platform.UmengLevelTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** GameScreen's level start, success and fail reach the analytics stand-in through UmengLevelTracker. */
@RunWith(RobolectricTestRunner.class)
public class LevelAnalyticsTest {

	@Test
	public void levelStartSuccessAndFailAreTracked() {
		// The tracker is installed before the game starts, so entering level 1 is already recorded
		// as the first event.
		LorroLix.analytics = new UmengLevelTracker(Robolectric.buildActivity(Activity.class).setup().get());
		Match3Game game = TestGame.start();
		click(game.mainScreen.stage, "play");
		game.resize(720, 1280);
		Stage map = game.levelScreen.stage;
		map.act(0.1f);
		((Layout) map.getRoot().findActor("1").getParent().getParent()).layout();
		click(map, "1");
		map.act(0.5f);
		click(map, "play");
		game.resize(720, 1280);
		GameBoard board = (GameBoard) ((Group) game.gameScreen.stage.getRoot().findActor("gameGroup")).getChildren().get(0);
		// Calling onRefresh directly with true and then false reports a win and then a loss
		// without playing a move; both use the board's own progress, so level 1 is the level
		// reported.
		game.gameScreen.onRefresh(true, board.levelProgress);
		game.gameScreen.onRefresh(false, board.levelProgress);

		List<String> logged = ShadowLog.getLogsForTag("umeng").stream().map(log -> log.msg).collect(Collectors.toList());
		// Exactly three events in this order: any extra or missing event, or a different level
		// number, fails the test.
		assertEquals(List.of("level start 1", "level finish 1", "level fail 1"), logged);
	}
}
