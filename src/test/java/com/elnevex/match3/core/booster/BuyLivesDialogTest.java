/*
 * Checks that the lives shop stops at five lives. The test starts with 1000 coins and 4 lives,
 * clicks the buy button twice in a live stage, and expects 5 lives and 800 coins, so only the
 * first purchase is charged, at 200 coins. The stage has a mocked Batch, so it acts and takes
 * input but draws nothing. Each click is a real touch-down and touch-up at the button's centre.
 */
package com.elnevex.match3.core.booster;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elnevex.match3.core.GameBoardTest;
import com.elnevex.match3.core.utils.GameProgress;


import org.junit.Test;

public class BuyLivesDialogTest {

	@Test
	public void buyingTwiceStopsAtFiveLives() {
		// Resources and asset file access are prepared before the dialog is created.
		GameBoardTest.loadResources();
		GameBoardTest.internalFromAssets();
		GameProgress.setCoins(1000);
		GameProgress.setLives(4);

		Stage stage = new Stage(new StretchViewport(720, 1280), mock(Batch.class));
		// The screen is the same 720x1280 size as the world, so stage and screen coordinates map
		// one to one, with y flipped, and the touch conversion below lands on the button.
		stage.getViewport().update(720, 1280, true);
		BuyLivesDialog dialog = new BuyLivesDialog();
		stage.addActor(dialog);
		stage.act(1f); // the dialog slides in
		Actor buy = dialog.findActor("buy");
		// Stage.touchDown takes screen coordinates, so the button's centre goes from local space
		// to stage space to screen space.
		Vector2 p = stage.stageToScreenCoordinates(buy.localToStageCoordinates(
				new Vector2(buy.getWidth() / 2, buy.getHeight() / 2)));
		for (int i = 0; i < 2; i++) { // the dialog stays open after a purchase
			stage.touchDown((int) p.x, (int) p.y, 0, 0);
			stage.touchUp((int) p.x, (int) p.y, 0, 0);
		}
		assertEquals(5, GameProgress.getLives());
		assertEquals(800, GameProgress.getCoins()); // the second buy, past the cap, costs nothing
	}
}
