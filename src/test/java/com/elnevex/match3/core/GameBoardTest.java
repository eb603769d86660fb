/*
 * Plays match-3 boards headless and checks their rules. A BeforeClass step opens a headless
 * application on mocked GL and loads textures, fonts, particles, UI and animation definitions from
 * assets/ with encryption and encoding turned off. start builds a ClassicBoard with its panel and
 * bar and a listener that writes the outcome into won and lost. link then fires touch events at
 * elements, and runUntil steps the stage in 0.05 s frames. The tests cover level file reading,
 * scoring and move spending, specials, obstacles, and winning or losing.
 */
package com.elnevex.match3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.uiediter.UIFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.ResourceLoader;
import com.elnevex.match3.core.booster.BoosterBar;
import com.elnevex.match3.core.booster.LevelTopPanel;
import com.elnevex.match3.core.booster.TargetListGroup;
import com.elnevex.match3.core.elements.BarrierElement;
import com.elnevex.match3.core.entity.LevelData;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.level.classic.ClassicBoard;
import com.elnevex.match3.core.magic.FrozenMagic;
import com.elnevex.match3.core.magic.UnmovableBindMagic;
import com.elnevex.match3.core.utils.LevelDataReader;
import com.elnevex.match3.core.utils.TileImageResolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plays boards the way GameScreen sets them up: top panel, booster bar and board on a stage with
 * a mocked Batch, input sent to the elements' own listeners. Resources come from assets/.
 */
public class GameBoardTest {
	/**
	 * Set again by each start call; the helpers and tests read this board, its progress and its
	 * stage.
	 */
	GameBoard board;
	PlayState progress;
	Stage stage;
	/**
	 * Holds the success flag from the listener's last onRefresh.
	 */
	boolean won;
	/**
	 * Set by the listener's onPassCondition; start never clears it, and JUnit gives each test a
	 * fresh instance.
	 */
	boolean lost;

	@BeforeClass
	public static void loadResources() {
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		// preferences (booster counts, level records) under target/
		cfg.preferencesDirectory = Paths.get(System.getProperty("user.home"))
				.relativize(new File("target/prefs").getAbsoluteFile().toPath()).toString();
		new HeadlessApplication(new ApplicationAdapter() {}, cfg);
		Gdx.gl = Gdx.gl20 = mock(GL20.class);
		// With these flags off, images, particles, preferences and levels are read as plain files.
		GameConfig.encryptedImages = GameConfig.encryptedParticles = GameConfig.encodedPreferences = GameConfig.encodedLevels = false;
		GameConfig.imagePath = "assets/image/";
		GameConfig.fontPath = "assets/fnt/";
		GameConfig.particlePath = "assets/particle/";
		ResourceLoader loader = ResourceLoader.getInstance();
		for (String category : new String[] {"map", "game", "common", "others", "animations", "elements"}) {
			loader.loadTextureAtlas(GameConfig.imagePath + category);
		}
		loader.loadFonts(GameConfig.fontPath);
		loader.loadParticlesEx(GameConfig.particlePath);
		// Blocks until every queued asset has loaded, so boards built later find their textures
		// and fonts.
		loader.getAssetManager().finishLoading();
		for (String file : new String[] {"common_ui", "common_ui_2", "common_ui_3", "component"}) {
			UIFactory.loadAssets("assets/ui/common/" + file + ".xml");
		}
		AnimationManager.loadDefinitions("assets/animation/elements.xml");
		AnimationManager.loadDefinitions("assets/animation/effects.xml");
		// A fixed seed makes the board's random choices repeat from run to run, which the exact
		// scores and states below rely on.
		MathUtils.random.setSeed(5);
	}

	/** Internal files from assets/, as the desktop start's working directory gives them; the spy becomes Gdx.files. */
	public static Files internalFromAssets() {
		Files files = spy(Gdx.files);
		// A name such as "map/x.tmx" becomes an absolute handle to assets/map/x.tmx; only internal
		// lookups are changed.
		doAnswer(a -> Gdx.files.absolute(new File("assets", (String) a.getArgument(0)).getAbsolutePath()))
				.when(files).internal(anyString());
		Gdx.files = files;
		return files;
	}

	/** A level whose rows are given top first, refilled with B, C and D. */
	void start(int moves, int seconds, String targets, String... rows) {
		LevelData data = new LevelData();
		data.setStarScores(new int[] {100, 200, 300});
		for (String code : new String[] {"B", "C", "D"}) {
			// B, C and D are the only refill codes, each with chance 1, so cleared cells are never
			// refilled with A.
			data.getElementChance().put(code, 1);
		}
		String[][] cells = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			// Cells are split on single spaces, so "A A A|a B" gives four cells, the third being
			// "A|a".
			cells[i] = rows[i].split(" ");
		}
		data.setElementData(cells);
		PassCondition condition = new PassCondition();
		condition.setMoveLimit(moves);
		condition.setTimeLimit(seconds);
		for (String target : targets.split(",")) {
			// Targets are comma-separated name:count pairs; "barrier:5,tile:5" puts barrier 5 and
			// tile 5 in the map, and a pair with no colon throws ArrayIndexOutOfBoundsException.
			condition.getTargetMap().put(target.split(":")[0], Integer.valueOf(target.split(":")[1]));
		}
		data.setPassCondition(condition);

		progress = new PlayState();
		progress.setLevel(99);
		// Progress starts with the full move and time limits, and the panel and bar are handed the
		// same object.
		progress.setLeftMoveCount(moves);
		progress.setLeftTimeSeconds(seconds);
		final LevelTopPanel panel = new LevelTopPanel(data, progress);
		final BoosterBar bar = new BoosterBar(condition, progress);
		board = new ClassicBoard(data);
		board.setLevelProgress(progress);
		// The listener only records outcomes and returns the panel and bar when the board asks for
		// them.
		board.gameState = new GameListener() {
			public void onPassCondition(PassCondition c, PlayState l, boolean b) {
				lost = true;
			}

			public void onRefresh(boolean success, PlayState l) {
				won = success;
			}

			public BoosterBar getStatistics() {
				return bar;
			}

			public LevelTopPanel getPanel() {
				return panel;
			}
		};
		// The bar gets the board only now, since it had to exist before the board so the listener
		// could return it.
		bar.setBoard(board);
		// A mocked Batch means no SpriteBatch, and so no shader, has to be built on the mocked GL.
		stage = new Stage(new StretchViewport(720, 1280), mock(Batch.class));
		// Actors added later are drawn and hit above earlier ones, so the panel and bar lie over
		// the board.
		stage.addActor(board);
		stage.addActor(panel);
		stage.addActor(bar);
		board.setCanInput(true);
	}

	Element at(int column, int row) {
		return board.getElement(column, row);
	}

	void send(Element element, InputEvent.Type type) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(stage);
		// fire passes the event to the element's listeners and its parents' without any hit test,
		// so no coordinates are needed.
		element.fire(event);
	}

	/** Presses the first element, drags over the others, releases, and plays the turn out. */
	void link(Element... chain) {
		send(chain[0], InputEvent.Type.touchDown);
		for (int i = 1; i < chain.length; i++) {
			// An enter event over each next element extends the chain, as dragging over it would.
			send(chain[i], InputEvent.Type.enter);
		}
		stage.touchUp(0, 0, 0, 0); // to the pressed element's listener, as the stage does
		runUntil(null);
	}

	/** Acts the stage until the condition holds, or with none until the board has stayed idle a while. */
	void runUntil(BooleanSupplier condition) {
		int idle = 0;
		// At most 600 frames, 30 s of game time; with no condition it stops after 20 quiet frames
		// in a row.
		for (int i = 0; i < 600 && (condition == null ? idle < 20 : !condition.getAsBoolean()); i++) {
			stage.act(0.05f);
			boolean quiet = board.isCanInput() && board.pendingElements.isEmpty()
					&& board.processedElements.isEmpty() && !board.hasActions();
			// Any busy frame sets the count back to zero.
			idle = quiet ? idle + 1 : 0;
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void levelFileLoadsIntoLevelData() throws Exception {
		LevelData data = LevelDataReader.read("assets/map/level_009.tmx");
		assertEquals(3500, data.getStarScores()[1]);
		assertEquals(25, data.getElementChance().get("D").intValue());
		assertEquals("@|m3", data.getElementData()[2][1]);
		assertEquals("@|n3", data.getElementData()[6][5]);
		assertEquals(25, data.getPassCondition().getMoveLimit());
		assertEquals(2, data.getPassCondition().getTargetMap().get("ubind").intValue());
		data = LevelDataReader.read("assets/map/level_010.tmx");
		assertEquals("@/Y", data.getElementData()[3][1]);
		assertEquals("#", data.getElementData()[4][3]);
		assertEquals(4, data.getPassCondition().getTargetMap().get("tile").intValue());
		// a level is copied whole, its pass condition too
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(data);
		data = (LevelData) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(4, data.getPassCondition().getTargetMap().get("tile").intValue());
		// a tileset image beside the map's folder
		assertNotNull(new TileImageResolver().getImage("../map/elements.png").getTexture());
	}

	@Test
	public void levelsWithoutTargetsOrLimitsStillBuild() {
		start(10, 0, "score:5000", "B C D B", "C D B C", "D B C D", "A A A B");
		// A null target map must still build an empty panel and an empty TargetListGroup, without
		// throwing.
		board.levelData.getPassCondition().setTargetMap(null);
		assertTrue(new LevelTopPanel(board.levelData, progress).getTargetItems().isEmpty());
		assertEquals(0, new TargetListGroup(board.levelData.getPassCondition()).getChildren().size); // the level's dialog
		// With zero moves and zero seconds the link still scores and no loss is reported.
		start(0, 0, "score:5000", "B C D B", "C D B C", "D B C D", "A A A B"); // no limit at all
		link(at(0, 0), at(1, 0), at(2, 0));
		// Three cleared elements at 50 points each give 150.
		assertEquals(150, progress.getCurrScore());
		assertFalse(lost);
	}

	@Test
	public void linkOfThreeClearsScoresSpendsAMoveAndRefills() {
		start(10, 0, "score:5000", "B C D B", "C D B C", "D B C D", "A A A B");
		link(at(0, 0), at(1, 0), at(2, 0));
		assertEquals(150, progress.getCurrScore());
		assertEquals(9, progress.getLeftMoveCount());
		// The panel's number follows the moves left, 10 − 1 = 9.
		assertEquals(9, board.gameState.getPanel().getNum());
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				assertNotNull(at(column, row));
				assertTrue(at(column, row).getElementType() != ElementType.ele1);
			}
		}
	}

	@Test
	public void linkShorterThanThreeIsUndone() {
		start(10, 0, "score:5000", "B C D B", "C D B C", "D B C D", "A A C B");
		Element first = at(0, 0);
		link(first, at(1, 0));
		assertEquals(0, progress.getCurrScore());
		assertEquals(10, progress.getLeftMoveCount());
		assertTrue(board.connectedElements.isEmpty());
		// A two-element link is undone: score and moves stay as they were, the chain empties and
		// the first element keeps its cell.
		assertEquals(first, at(0, 0));
	}

	@Test
	public void eachSpecialClearsWhatItShould() {
		// horizontal: the bottom row (4); vertical: a column (3 more); cross: both (7); grid: 3x3 (7)
		String[] magics = {"a", "b", "c", "e"};
		int[] cleared = {4, 6, 7, 7};
		for (int i = 0; i < magics.length; i++) {
			start(10, 0, "score:5000", "B C D B", "C D B C", "D B C D", "A A A|" + magics[i] + " B");
			link(at(0, 0), at(1, 0), at(2, 0));
			// Score is cells cleared × 50, so the cross "c" must give 7 × 50 = 350; the magic code
			// names the failing case.
			assertEquals(magics[i], cleared[i] * 50, progress.getCurrScore());
		}
		start(0, 60, "score:5000", "B C D B", "C D B C", "D B C D", "A A A|f B");
		link(at(0, 0), at(1, 0), at(2, 0));
		// "f" is checked by time instead: the turn must leave 70 seconds, above the 60 it started
		// with.
		runUntil(() -> progress.getLeftTimeSeconds() == 70);
		assertEquals(70, progress.getLeftTimeSeconds());
	}

	@Test
	public void eachObstacleTakesItsDamage() {
		start(10, 0, "barrier:5,tile:5,L:5", "B C D B C", "C I B|k L D", "H A/X A A/Y O", "B C D B C");
		// Elements are kept before the link, because the link can move or replace what sits at a
		// cell.
		Element barrier2 = at(1, 2);
		Element covered = at(2, 2);
		link(at(1, 1), at(2, 1), at(3, 1));
		assertEquals(1, progress.getCollectCount("barrier").intValue());
		assertEquals(1, progress.getCollectCount("L").intValue());
		assertEquals(1, progress.getCollectCount("tile").intValue());
		// The barrier is still a BarrierElement on the board after one link, so a single hit does
		// not remove it.
		assertTrue(barrier2 instanceof BarrierElement && barrier2.getParent() != null);
		assertNull(covered.getFallTrigger());
		assertTrue(board.boardManager.findByType(ElementType.devourer).isEmpty());
		assertNull(board.iceTiles[1][1]);
		assertEquals(1, board.iceTiles[1][3].getState());

		start(10, 0, "mbind:5,ubind:5", "B C D", "A|i A|m3 A|n5");
		Element frozen = at(0, 0);
		Element unmovable = at(2, 0);
		// frozen and unmovable are kept so their triggers can be read after the link, whatever
		// then fills their cells.
		link(frozen, at(1, 0), unmovable);
		assertEquals(1, ((FrozenMagic) frozen.getFallTrigger()).getLevel());
		assertEquals(1, progress.getCollectCount("mbind").intValue());
		assertEquals(2, ((UnmovableBindMagic) unmovable.getFallTrigger()).getState());

		// a freed unmovable bind grows threefold on its way to the bind goal
		start(10, 0, "ubind:5", "B C D", "A A A|n1");
		// The link is made by hand rather than with link(), which would play the turn out before
		// the growth could be seen.
		send(at(0, 0), InputEvent.Type.touchDown);
		send(at(1, 0), InputEvent.Type.enter);
		send(at(2, 0), InputEvent.Type.enter);
		stage.touchUp(0, 0, 0, 0);
		boolean[] grew = {false};
		// grew is an array so the lambda can set it; any actor scaled past 2 on X counts.
		runUntil(() -> {
			for (Actor actor : stage.getActors()) grew[0] |= actor.getScaleX() > 2;
			return grew[0];
		});
		assertTrue(grew[0]);
		// The turn then plays out before the goal count is read.
		runUntil(null);
		assertEquals(1, progress.getCollectCount("ubind").intValue());
	}

	@Test
	public void targetsWinAndRunningOutOfMovesOrTimeLoses() {
		// With one move and a target of 3 A's, the single link meets the target.
		start(1, 0, "A:3", "B C D B", "C D B C", "D B C D", "A A A B");
		link(at(0, 0), at(1, 0), at(2, 0));
		runUntil(() -> won);
		assertTrue(won);
		assertFalse(lost);

		// Ten A's cannot be cleared in one move, so the turn ends in a loss.
		start(1, 0, "A:10", "B C D B", "C D B C", "D B C D", "A A A B");
		link(at(0, 0), at(1, 0), at(2, 0));
		runUntil(() -> lost);
		assertTrue(lost);

		// Cleared by hand because start leaves won and lost unchanged.
		lost = false;
		start(0, 30, "score:5000", "B C D B", "C D B C", "D B C D", "A A A B");
		// Idle with 30 seconds left, a time-only level must not lose.
		runUntil(null);
		assertFalse(lost);
		// Setting the time straight to 0 must cause the loss on a following frame.
		progress.setLeftTimeSeconds(0);
		runUntil(() -> lost);
		assertTrue(lost);
	}
}
