package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.clearInvocations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.lorrolix.common.scene2d.ui.screens.BaseScreen;
import com.lorrolix.common.utils.EncodedPreferences;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.booster.PassConditionDialog;
import com.elnevex.match3.core.elements.MagicElement;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.core.utils.GameProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * Plays levels of the real game headless to their end, frame by frame: the map's and the dialogs'
 * buttons are clicked, and links are dragged across the board's gems through the stage, as a finger
 * does. The tests of a class share the preferences of its first start (the stores are singletons),
 * so each asserts on what it changes itself, and only the win saves a level record.
 */
public class GamePlayTest {

	@Test
	public void winningALevelSavesItsRecordAndCoinsGivesBackTheLifeAndOpensTheNext() {
		Match3Game game = TestGame.start();
		int coins = GameProgress.getCoins();
		play(game, 1);
		// Starting the level spent a life and the win gives it back, so the expected count is one
		// above the count during play.
		int lives = GameProgress.getLives() + 1;
		// Up to 30 links of any gems, uncut (99), until the score dialog shows.
		for (int i = 0; i < 30 && shown(game, "Score") == null; i++) {
			link(game, e -> true, 99);
		}
		Group dialog = shown(game, "Score");
		int stars = 0;
		// The stars earned are the star images that are visible.
		for (String star : new String[] {"starOn1", "starOn2", "starOn3"}) {
			stars += dialog.findActor(star).isVisible() ? 1 : 0;
		}
		// The coins are added only after the dialog opens, so the test waits for them.
		actUntil(game, () -> GameProgress.getCoins() > coins);
		// The record is saved under the level's number as "score|stars": for example "1500|2".
		assertEquals(text(dialog, "myScore") + "|" + stars, EncodedPreferences.getInstance().getString("1"));
		assertEquals(coins + Integer.parseInt(text(dialog, "myCoins")), GameProgress.getCoins());
		assertEquals(lives, GameProgress.getLives());

		// Next goes back to the map, where level 2 is now open.
		click(dialog.findActor("next"));
		assertSame(game.levelScreen, game.getScreen());
		show(game);
		openFromMap(game, 2);
		frames(game, 10);
		assertNotNull(shown(game, "Level 2"));
	}

	@Test
	public void outOfMovesShowsNoMoreMovesThenTheFailureWhoseRetryStartsAFreshBoard() {
		Match3Game game = TestGame.start();
		GameBoard board = play(game, 6); // its target is every frozen gem: no gem with a magic is linked
		for (int i = 0; i < 40 && shown(game, "No more moves!") == null; i++) {
			// Links of three without magic gems use up moves without reaching the target.
			link(game, e -> e.getFallTrigger() == null, 3);
		}
		frames(game, 10); // the dialog drops in
		click(shown(game, "No more moves!").findActor("close"));
		actUntil(game, () -> shown(game, "Goals not reached") != null);
		frames(game, 10); // the dialog slides in
		click(shown(game, "Goals not reached").findActor("retry"));
		frames(game, 10);
		// Counted before Play, which spends a life.
		int lives = GameProgress.getLives();
		click(shown(game, "Level 6").findActor("play"));
		show(game);
		assertEquals(lives - 1, GameProgress.getLives());
		// Retry builds a new board instead of resuming the old one.
		assertNotSame(board, board(game));
		// The moves start again at level 6's 30.
		assertEquals(30, game.gameScreen.getPanel().getNum());
		// A loss saves no record.
		assertNull(GameProgress.getLevelRecord(6));
	}

	/**
	 * To the map (from the main screen) and the level's start dialog, whose Play opens the level. A
	 * level not open yet gets the dialog that its button shows once it is open.
	 */
	static GameBoard play(Match3Game game, int level) {
		if (game.getScreen() == game.mainScreen) {
			TestGame.click(game.mainScreen.stage, "play");
		}
		show(game);
		// Only levels up to the one after the highest passed are open on the map.
		if (level <= GameProgress.getHighestPassedLevel() + 1) {
			openFromMap(game, level);
		} else {
			// A locked level's button opens nothing, so the test adds the same dialog by hand.
			stage(game).addActor(new PassConditionDialog(level, LevelDataReaderAgent.getLevelData(level).getPassCondition()));
		}
		frames(game, 10); // the start dialog slides in
		// Clicks the Play of the dialog whose title is "Level <n>".
		click(shown(game, "Level " + level).findActor("play"));
		show(game);
		return board(game);
	}

	static void openFromMap(Match3Game game, int level) {
		// The map's buttons are named by their level number.
		Actor button = stage(game).getRoot().findActor(level + "");
		((Layout) button.getParent().getParent()).layout(); // the scroll pane moves the map, as on draw
		click(button);
	}

	/** The shown screen, sized as the window is, its first second played. */
	static void show(Match3Game game) {
		// The 720 x 1280 window of the tests.
		game.resize(720, 1280);
		// 20 frames of 50 ms: one second.
		frames(game, 20);
	}

	static Stage stage(Match3Game game) {
		// This only works while the shown screen is a BaseScreen.
		return ((BaseScreen) game.getScreen()).stage;
	}

	static GameBoard board(Match3Game game) {
		// gameGroup holds other actors too, so the board is found by its type. Gives null when
		// there is none.
		for (Actor actor : ((Group) stage(game).getRoot().findActor("gameGroup")).getChildren()) {
			if (actor instanceof GameBoard) {
				return (GameBoard) actor;
			}
		}
		return null;
	}

	/** The group that holds a visible label with the text, on the shown screen. */
	static Group shown(Match3Game game, String text) {
		return shown(stage(game).getRoot(), text);
	}

	static Group shown(Group group, String text) {
		// Depth first, through visible actors only, so labels inside a hidden group are skipped.
		// Gives the label's parent, not the label.
		for (Actor actor : group.getChildren()) {
			if (actor.isVisible() && actor instanceof Label && text.equals(((Label) actor).getText().toString())) {
				return group;
			}
			Group inside = actor.isVisible() && actor instanceof Group ? shown((Group) actor, text) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	static String text(Group group, String label) {
		return ((Label) group.findActor(label)).getText().toString();
	}

	/** Plays whole frames of the shown screen, 50 ms each, until it is done (at most 100 s). */
	static boolean actUntil(Match3Game game, BooleanSupplier done) {
		// 2000 frames of 0.05 s is 100 s. Gives false when still not done.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			game.getScreen().render(0.05f);
			clearInvocations(Gdx.gl); // the mocked GL keeps no record of the frames
		}
		return done.getAsBoolean();
	}

	static void frames(Match3Game game, int count) {
		// An array, so the lambda can count down. With a count of 10, exactly 10 frames are
		// played; actUntil's last check then sees false, and its result is not used here.
		int[] left = {count};
		actUntil(game, () -> left[0]-- == 0);
	}

	static Vector2 centre(Actor actor) {
		// touchDown and touchDragged take screen coordinates, whose y runs down.
		return actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	/** A gem that a finger reaches: nothing lies over it. */
	static boolean gem(Element e) {
		// A null element fails instanceof before p is used.
		Vector2 p = e == null ? null : e.localToStageCoordinates(new Vector2(e.getWidth() / 2, e.getHeight() / 2));
		// The hit at the centre must find the element itself, so gems under a cover or dialog are
		// left out.
		return e instanceof MagicElement && e.isDroppable() && e.getStage().hit(p.x, p.y, true) == e;
	}

	/** The longest chain a greedy drag finds over the gems that pass: on to any unlinked neighbour of the same kind. */
	static List<Element> chain(GameBoard board, Predicate<Element> gems) {
		// Greedy: each step takes the first matching neighbour in board order, so a path can be
		// shorter than the board's longest.
		List<Element> best = new ArrayList<>();
		for (Element[] row : board.elements) {
			for (Element start : row) {
				if (!gem(start) || !gems.test(start)) {
					continue;
				}
				List<Element> path = new ArrayList<>();
				for (Element next = start; next != null; ) {
					path.add(next);
					Element last = next;
					next = null;
					for (Element[] r : board.elements) {
						for (Element e : r) {
							// next == null keeps the first neighbour found.
							if (next == null && gem(e) && gems.test(e) && !path.contains(e)
									&& e.getElementType() == last.getElementType() && last.isAdjacentTo(e)) {
								next = e;
							}
						}
					}
				}
				// Only a strictly longer path replaces the best, so on a tie the earlier start
				// wins.
				if (path.size() > best.size()) {
					best = path;
				}
			}
		}
		return best;
	}

	/**
	 * Once the board waits for the finger: presses the first gem of the longest chain of those that
	 * pass (cut to the given length), drags over the others, lets go, and plays the turn out.
	 */
	static void link(Match3Game game, Predicate<Element> gems, int most) {
		Stage stage = stage(game);
		GameBoard board = board(game);
		settle(game, board);
		List<Element> chain = chain(board, gems);
		// No gem passes: nothing is dragged.
		if (chain.isEmpty()) {
			return;
		}
		Vector2 p = centre(chain.get(0));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		// The first gem counts toward most, so a most of 3 links three gems.
		for (Element e : chain.subList(0, Math.min(most, chain.size()))) {
			p = centre(e);
			stage.touchDragged((int) p.x, (int) p.y, 0);
			stage.act(0.01f); // the stage tells the gem under the finger that it was entered
		}
		// The finger is let go over the last gem visited.
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
		settle(game, board);
	}

	/** Plays on until the board has waited for the finger a second, or has left the stage. */
	static void settle(Match3Game game, GameBoard board) {
		int[] idle = {0};
		// idle counts frames in a row in which the board is still; any busy frame resets it. 20
		// frames of 50 ms is the second. Leaving the stage ends the wait too, as when the level
		// ends.
		actUntil(game, () -> (idle[0] = board.isCanInput() && board.pendingElements.isEmpty()
				&& board.processedElements.isEmpty() && !board.hasActions() ? idle[0] + 1 : 0) >= 20
				|| board.getStage() == null);
	}
}
