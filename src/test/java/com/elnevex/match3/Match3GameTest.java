package com.elnevex.match3;

import static com.elnevex.match3.TestGame.click;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

import org.junit.Test;

public class Match3GameTest {

	@Test
	public void startsOnTheMainScreenAndPlaysALevelFromIt() throws Exception {
		Match3Game game = TestGame.start();
		assertSame(game.mainScreen, game.getScreen());

		click(game.mainScreen.stage, "play");
		assertSame(game.levelScreen, game.getScreen());
		// The level screen's stage is sized only after the switch, so it is resized here.
		game.resize(720, 1280);
		Stage map = game.levelScreen.stage;
		map.act(0.1f); // the lives bar fills the lives on its first frame
		Actor level1 = map.getRoot().findActor("1");
		((Layout) level1.getParent().getParent()).layout(); // the scroll pane moves the map, as on draw
		click(map, "1");
		map.act(0.5f); // the intro dialog slides in
		click(map, "play");

		assertSame(game.gameScreen, game.getScreen());
		// The game screen gets its own resize before its stage acts.
		game.resize(720, 1280);
		// One second of acting builds the game group before its children are counted.
		game.gameScreen.stage.act(1f);
		// the board, the top panel and the booster bar
		assertEquals(3, ((Group) game.gameScreen.stage.getRoot().findActor("gameGroup")).getChildren().size);
	}
}
