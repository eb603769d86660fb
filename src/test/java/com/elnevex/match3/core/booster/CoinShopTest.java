/*
 * Drives the coin shop dialog through its two ways to gain coins, a paid pack and a rewarded
 * video, with the Android billing and ads objects placed in the LorroLix slots and Robolectric
 * running the Android side. After each click, the main looper is idled so the Android callbacks
 * run. Then settle() waits for the render thread to run what those callbacks posted, and only
 * after that are the dialog's labels checked. The coin count is asserted after the dialog is
 * closed and flyIn() has acted the stage for three seconds.
 */
package com.elnevex.match3.core.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elnevex.match3.R;
import com.elnevex.match3.core.GameBoardTest;
import com.elnevex.match3.core.utils.GameProgress;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.ads.AdsDelegate;
import com.lorrolix.common.billing.BillingManager;
import com.lorrolix.common.billing.util.IabHelper;
import com.unity3d.ads.android.UnityAds;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The coin shop with the Android ads and billing in the slots, as AndroidLauncher fills them. */
@RunWith(RobolectricTestRunner.class)
public class CoinShopTest {
	private Activity activity;
	private Stage stage;

	@BeforeClass
	public static void loadResources() {
		GameBoardTest.loadResources();
		GameBoardTest.internalFromAssets();
	}

	@Before
	public void setUp() {
		// Clearing these preferences before each test means neither test sees coins left over from
		// the other.
		Gdx.app.getPreferences(GameConfig.assetPrefix + GameConfig.gameSettingKey).clear(); // no coins, no ads watched
		activity = Robolectric.buildActivity(Activity.class).get();
		// With a mocked Batch, the stage can act and lay out without a GL context.
		stage = new Stage(new StretchViewport(720, 1280), mock(Batch.class));
		stage.getViewport().update(720, 1280, true);
	}

	@Test
	public void coinPackIsPricedFromTheProductListAndPaysOnlyWhenPaid() throws Exception {
		// as the launcher builds it: the licence key is the setting res/values/billing.xml
		LorroLix.billing = new BillingManager(activity, activity.getString(R.string.billing_public_key),
				Arrays.asList("jls2_coins1", "jls2_coins2"));
		shadowOf(Looper.getMainLooper()).idle(); // setup and the product details
		CoinShopDialog dialog = open();
		Group buy = dialog.findActor("buy"); // the first pack's: 1000 coins
		// The price is the text of the last child of the pack's buy group, and it must match the
		// product details loaded above.
		assertEquals("$0.99", ((Label) buy.getChildren().peek()).getText().toString());

		click(buy); // the purchase screen answers unpaid
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		assertTrue(shows(dialog, "Buy Failure!"));
		// A failed purchase leaves the coin count at zero.
		assertEquals(0, GameProgress.getCoins());

		// From here on, the purchase flow answers as paid.
		IabHelper.setPaid(true);
		click(buy);
		shadowOf(Looper.getMainLooper()).idle(); // paid, then consumed
		settle();
		assertTrue(shows(dialog, "Success buy 1000 coins!"));
		click(dialog.findActor("close")); // closed before the coins have flown
		flyIn();
		assertEquals(1000, GameProgress.getCoins());
	}

	@Test
	public void freeCoinsNeedARewardedVideoThatIsReady() throws Exception {
		LorroLix.videoAds = new AdsDelegate(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// No video has been filled yet, so the freshly opened dialog's watch-ad button does not
		// take touches.
		assertEquals(Touchable.disabled, open().findActor("watchAd").getTouchable());

		// Once a video is ready, a newly opened dialog is needed; the first dialog stays on the
		// stage, but the clicks below aim at the new one.
		UnityAds.fill();
		CoinShopDialog dialog = open();
		click(dialog.findActor("watchAd"));
		shadowOf(Looper.getMainLooper()).idle(); // the video plays to its end
		settle();
		assertTrue(shows(dialog, "Success get 100 coins!"));
		click(dialog.findActor("close"));
		flyIn();
		assertEquals(100, GameProgress.getCoins());
	}

	/**
	 * Adds a fresh dialog and acts one second so the slide-in ends. It then validates the list so
	 * the buttons have their final positions before a click is aimed at them.
	 */
	private CoinShopDialog open() {
		CoinShopDialog dialog = new CoinShopDialog();
		stage.addActor(dialog);
		stage.act(1f); // slides in
		((Layout) ((Group) dialog.findActor("contentGroup")).getChildren().peek()).validate(); // the list, as a draw does
		return dialog;
	}

	/**
	 * Clicks at the actor's centre by converting from local to stage to screen coordinates, the
	 * space that touchDown and touchUp expect.
	 */
	private void click(Actor actor) {
		Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Lets the render thread run what the answer posted to it. */
	private static void settle() throws InterruptedException {
		// A runnable posted now is queued behind whatever the answer posted earlier. When this
		// latch counts down, those earlier runnables have run. The test fails if that takes longer
		// than five seconds.
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** The coins fly to the bar. */
	private void flyIn() {
		// Thirty steps of 0.1 seconds give three seconds of stage time.
		for (int i = 0; i < 30; i++) {
			stage.act(0.1f);
		}
	}

	/**
	 * Only direct children of the group are searched; a label nested deeper is not found.
	 */
	private static boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return true;
		}
		return false;
	}
}
