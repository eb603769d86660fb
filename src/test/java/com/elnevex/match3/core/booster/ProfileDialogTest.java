/*
 * Checks the profile dialog's share button end to end. The online configuration is loaded from the
 * local backend, file writes are redirected into the target directory, and the Android share
 * handler starts a chooser. Gdx.files.local is answered with absolute paths under target, and
 * Gdx.graphics is spied to report a 72x128 screen. After the click, idling the main looper
 * delivers the share handler's message. The test then reads the chooser intent and checks the send
 * text, the file name pattern and the file's leading JPEG bytes.
 */
package com.elnevex.match3.core.booster;

import static com.elnevex.socialize.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elnevex.match3.core.GameBoardTest;
import com.elnevex.socialize.Backend;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.platform.JpegCompressor;
import com.lorrolix.common.platform.OneKeyShareHandler;
import com.lorrolix.common.utils.OnlineConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {

	@Test
	public void shareHandsTheTextAndTheCompressedScreenshotToTheChooser() throws Exception {
		Backend.start();
		// The expected share text below is read from this config, so it must be loaded before the
		// click.
		assertTrue(await(OnlineConfigUtil::loadOnlineConfig).success);
		GameBoardTest.loadResources();
		Files files = GameBoardTest.internalFromAssets();
		// Any file written through Gdx.files.local lands under target/, where the test can read it
		// back as a plain file.
		doAnswer(a -> Gdx.files.absolute(new File("target", (String) a.getArgument(0)).getAbsolutePath()))
				.when(files).local(anyString());
		// A spy keeps the rest of Gdx.graphics real and overrides only the screen width and
		// height.
		Graphics graphics = spy(Gdx.graphics);
		doReturn(72).when(graphics).getWidth();
		doReturn(128).when(graphics).getHeight();
		Gdx.graphics = graphics;
		// setup() takes the activity through its lifecycle so it can start the chooser.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LorroLix.imageCompressor = new JpegCompressor();
		LorroLix.oneKeyShare = new OneKeyShareHandler(activity);

		Stage stage = new Stage(new StretchViewport(720, 1280), mock(Batch.class));
		stage.getViewport().update(720, 1280, true);
		stage.addActor(new ProfileDialog());
		Actor share = stage.getRoot().findActor("share");
		Vector2 p = stage.stageToScreenCoordinates(share.localToStageCoordinates(
				new Vector2(share.getWidth() / 2, share.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
		shadowOf(Looper.getMainLooper()).idle(); // the share handler's message

		// The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text must be the SHARE_CONTENT value, a newline, then the WEB_PAGE_URL value.
		assertEquals(OnlineConfigUtil.getValue("SHARE_CONTENT") + "\n" + OnlineConfigUtil.getValue("WEB_PAGE_URL"),
				send.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		File jpeg = new File(image.getPath());
		// The file name must be share_ followed by one or more digits and .jpg.
		assertTrue(jpeg.getName().matches("share_\\d+\\.jpg"));
		byte[] bytes = java.nio.file.Files.readAllBytes(jpeg.toPath());
		// The first two bytes are read as unsigned values and joined big-endian; they must form
		// 0xFFD8, the JPEG start-of-image marker.
		assertEquals(0xFFD8, (bytes[0] & 255) << 8 | bytes[1] & 255); // JPEG
	}
}
