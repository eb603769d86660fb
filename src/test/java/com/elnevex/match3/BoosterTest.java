/*
 * Plays the real game headless through TestGame: it seeds GameProgress so that levels 1 to 6 are
 * passed and 400 coins are held, then buys the +5 moves booster in the map's shop until the coins
 * run short. It then opens level 7 from the map and uses the hammer on a bottom-row gem and then
 * +5 moves. The private helpers buy, playUntilIdle and text drive the dialogs, advance frames and
 * read labels. Coins and booster counts are read back through the GameProgress store, which the
 * shop and the board both change.
 */
package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.booster.BoosterItem;
import com.elnevex.match3.core.booster.BoosterShop;
import com.elnevex.match3.core.enums.BoosterType;
import com.elnevex.match3.core.utils.GameProgress;
import com.elnevex.match3.core.utils.LevelInfo;

import org.junit.Test;

public class BoosterTest {

	@Test
	public void shopSellsForCoinsAndTheBoardUsesHammerAndPlusFive() {
		Match3Game game = TestGame.start();
		for (int level = 1; level <= 6; level++) {
			GameProgress.saveLevelRecord(new LevelInfo(level, 2000, 1)); // +5 and the hammer are open from level 7
		}
		GameProgress.setCoins(400);
		click(game.mainScreen.stage, "play");
		game.resize(720, 1280);
		Stage map = game.levelScreen.stage;
		map.act(0.1f);

		click(map.getRoot().getChildren().get(2)); // the shop, after the map and the lives bar
		BoosterShop shop = (BoosterShop) map.getRoot().getChildren().peek();
		map.act(0.5f);
		Group contentGroup = shop.findActor("contentGroup");
		((Layout) contentGroup.getChildren().peek()).layout(); // the scroll pane places the lines, as on draw
		Group plusFive = (Group) shop.findActor("buy").getParent().getParent().getParent(); // the first line
		// The price is read from the line's label, so the coin assertions hold whatever the shop
		// charges.
		int price = Integer.parseInt(text(plusFive, "priceLabel"));

		buy(map, shop, plusFive);
		assertEquals(400 - price, GameProgress.getCoins());
		assertEquals(String.valueOf(400 - price), text(map.getRoot(), "myCoinsLabel"));
		assertEquals(1, GameProgress.getBoosterCount(BoosterType.addMoves));
		// The test only passes if the price is above 200: with price 250, 400 - 250 = 150 coins
		// cannot pay a second time, so the buy dialog shows the shortage text and nothing is
		// spent.
		Group shortage = (Group) buy(map, shop, plusFive).getChildren().peek(); // too few coins left
		assertEquals("Your gold shortage!", text(shortage, "descLabel"));
		assertEquals(400 - price, GameProgress.getCoins());
		assertEquals(1, GameProgress.getBoosterCount(BoosterType.addMoves));

		// Setting the screen again closes the shop; the resize and a frame are needed before the
		// map's buttons can be clicked.
		game.setScreen(game.levelScreen); // the map again, without the shop
		game.resize(720, 1280);
		map.act(0.1f);
		((Layout) map.getRoot().findActor("7").getParent().getParent()).layout();
		click(map, "7");
		map.act(0.5f);
		click(map, "play");
		assertSame(game.gameScreen, game.getScreen());
		game.resize(720, 1280);
		Stage stage = game.gameScreen.stage;
		// The board is taken as the first child of gameGroup.
		GameBoard board = (GameBoard) ((Group) stage.getRoot().findActor("gameGroup")).getChild(0);
		playUntilIdle(stage, board);

		BoosterItem hammer = game.gameScreen.getStatistics().getBooster(BoosterType.removeOne);
		int hammers = GameProgress.getBoosterCount(BoosterType.removeOne); // level 7 gives two
		Element gem = null; // a gem of the bottom row
		// The scan moves right along row 0 until a cell holds an element, so it needs at least one
		// gem on the bottom row.
		for (int x = 0; gem == null; x++) {
			gem = board.getElement(x, 0);
		}
		// The hammer must be chosen before the gem: the click on the gem is what spends it.
		click(hammer);
		click(gem);
		playUntilIdle(stage, board);
		// A removed gem is detached from its parent.
		assertNull(gem.getParent());
		assertEquals(hammers - 1, GameProgress.getBoosterCount(BoosterType.removeOne));
		assertEquals(String.valueOf(hammers - 1), text(hammer, "numLabel"));

		Group moves = game.gameScreen.getPanel().findActor("numGroup");
		int left = Integer.parseInt(text(moves, "numLabel"));
		click(game.gameScreen.getStatistics().getBooster(BoosterType.addMoves));
		playUntilIdle(stage, board);
		assertEquals(String.valueOf(left + 5), text(moves, "numLabel"));
		// The one +5 bought in the shop is now spent, so its count drops from 1 to 0.
		assertEquals(0, GameProgress.getBoosterCount(BoosterType.addMoves));
	}

	/** The line's buy opens the buy dialog; its buy pays. Returns the dialog. */
	private static Group buy(Stage stage, BoosterShop shop, Group line) {
		click(line.findActor("buy"));
		Group dialog = (Group) shop.getChildren().peek();
		// Half a second lets the dialog open before its own buy is clicked.
		stage.act(0.5f);
		click(dialog.findActor("buy"));
		return dialog;
	}

	private static void playUntilIdle(Stage stage, GameBoard board) {
		// At least 20 frames of 0.05 s (one second) run; after that, frames continue only while
		// the board refuses input, up to 200 frames (10 s) in all.
		for (int i = 0; i < 20 || i < 200 && !board.isCanInput(); i++) {
			stage.act(0.05f);
		}
	}

	private static String text(Group group, String label) {
		return ((Label) group.findActor(label)).getText().toString();
	}
}
