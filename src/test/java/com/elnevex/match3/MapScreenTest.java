package com.elnevex.match3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elnevex.match3.level.MapScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class MapScreenTest {

	@Test
	public void tapAddsAButtonTapOnAButtonRemovesItAndYesPrintsTheButtonsLeft() {
		Match3Game game = TestGame.start();
		ArgumentCaptor<InputProcessor> input = openEditor(game);
		Stage stage = ((MapScreen) game.getScreen()).stage;
		int shown = buttons(stage);
		assertEquals(GameConfig.levelCount, shown); // the level map's buttons

		tap(input.getValue(), stage, stage.getRoot().findActor("1"));
		assertEquals(shown - 1, buttons(stage));
		assertNull(stage.getRoot().findActor("1"));
		tap(input.getValue(), stage, 650, 700); // empty map: the new button takes the free slot
		assertEquals(shown, buttons(stage));
		Actor added = stage.getRoot().findActor("1");
		// The new button is centred on the tap, to within 1 pixel.
		assertEquals(650, added.getX() + added.getWidth() / 2, 1);
		assertEquals(700, added.getY() + added.getHeight() / 2, 1);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			tap(input.getValue(), stage, stage.getRoot().getChildren().get(MapScreen.pageCount)); // yes, after the map pages
		} finally {
			System.setOut(out);
		}
		// If the editor printed no "button = " line, get() throws and the test fails.
		String line = printed.toString().lines().filter(l -> l.startsWith("button = ")).findFirst().get();
		String[] entries = line.substring("button = ".length()).split(";");
		assertEquals(shown, entries.length);
		for (String entry : entries) {
			Actor button = stage.getRoot().findActor(entry.split("\\|")[0]);
			// Each entry is name|x|y and must match where that button now stands.
			assertEquals(entry, button.getName() + "|" + button.getX() + "|" + button.getY());
		}
	}

	@Test
	public void aFlungMapSlowsToAStopFarBelowItsTop() throws InterruptedException {
		Match3Game game = TestGame.start();
		InputProcessor input = openEditor(game).getValue();
		input.touchDown(650, 600, 0, 0);
		Thread.sleep(200);
		input.touchDragged(650, 700, 0); // the map moves up by 200
		input.touchUp(650, 700, 0, 0); // at 0.5 pixels a millisecond at most: 250 more at most
		for (int i = 0; i < 100; i++) {
			Thread.sleep(i == 10 ? 1000 : 20); // one frame comes late, as after a pause
			game.render();
		}
		float y = ((MapScreen) game.getScreen()).stage.getCamera().position.y;
		// 640 is the camera's starting centre, half of 1280. The map must pass the 200 of the drag
		// and stop by 640 + 200 + 250 = 1090.
		assertTrue("" + y, y > 640 + 200 && y <= 640 + 200 + 250);
	}

	/** Opens the editor in a 720x1280 window (which its camera reads); gives its input processor. */
	private static ArgumentCaptor<InputProcessor> openEditor(Match3Game game) {
		// A mocked Input lets the editor's input processor be captured below.
		Gdx.input = mock(Input.class);
		// Spied, so the editor's camera reads a 720x1280 window even though the headless graphics
		// report another size.
		Gdx.graphics = spy(Gdx.graphics);
		doReturn(720).when(Gdx.graphics).getWidth();
		doReturn(1280).when(Gdx.graphics).getHeight();
		game.mapEditor = true;
		game.create();
		game.resize(720, 1280);
		ArgumentCaptor<InputProcessor> input = ArgumentCaptor.forClass(InputProcessor.class);
		// verify expects exactly one setInputProcessor call during create.
		verify(Gdx.input).setInputProcessor(input.capture());
		return input;
	}

	/** Level buttons on the editor's stage: actors named by their slot number. */
	private static int buttons(Stage stage) {
		int n = 0;
		for (Actor a : stage.getRoot().getChildren()) {
			// Only names made only of digits count, so other named actors are left out.
			if (a.getName() != null && a.getName().matches("\\d+")) n++;
		}
		return n;
	}

	private static void tap(InputProcessor input, Stage stage, Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(input, stage, p.x, p.y);
	}

	/** Presses and releases at a point of the stage, through the editor's input. */
	private static void tap(InputProcessor input, Stage stage, float x, float y) {
		// Screen y runs down, so points go through the stage's viewport rather than being passed
		// as they are.
		Vector2 p = stage.stageToScreenCoordinates(new Vector2(x, y));
		input.touchDown((int) p.x, (int) p.y, 0, 0);
		input.touchUp((int) p.x, (int) p.y, 0, 0);
	}
}
