/*
 * Checks the Android-side platform helpers under Robolectric: the network check against shadowed
 * connectivity states, the JPEG downsizer against a real file with an EXIF rotation, and the text
 * renderer against Paint measurements. Each test builds its own helper and inputs, so no state
 * passes between them. Only the text test swaps in a Paint shadow with fixed font metrics, through
 * its Config.
 */
package com.lorrolix.common.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.lorrolix.common.font.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPaint;

import java.io.File;
import java.io.FileOutputStream;

/** The Android handlers that AndroidLauncher puts in the LorroLix slots, each created as it creates them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformHandlersTest {

	@Test
	public void networkCheckerSeesWhetherAnyNetworkIsConnected() {
		// A fully set-up activity supplies the Context that the checker gets its connectivity
		// service from.
		Activity activity = Robolectric.setupActivity(Activity.class);
		NetworkChecker checker = new NetworkChecker(activity);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported connected while the mobile slot holds no info, so the check must pass
		// on Wi-Fi alone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A null entry stands for a device with no mobile network; the checker has to cope with it
		// rather than fail.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertTrue(checker.isNetworkConnected());
		// A Wi-Fi-only device offline: no mobile network info at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// With Wi-Fi disconnected and mobile still null, nothing is connected, so the answer turns
		// false.
		assertFalse(checker.isNetworkConnected());
	}

	@Test
	public void jpegCompressorDownsizesAndTurnsByExif() throws Exception {
		// Source and target sit in the app's files folder, which Robolectric backs with a
		// temporary directory.
		File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		File target = new File(source.getParentFile(), "small.jpg");
		try (FileOutputStream out = new FileOutputStream(source)) {
			// A 1920 by 3200 portrait image; only its size matters, not its pixels.
			Bitmap.createBitmap(1920, 3200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(source.getPath());
		// Rotate-90 makes the picture 3200 by 1920 once turned, so a landscape result shows the
		// EXIF tag was honoured.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		new JpegCompressor().compress(source.getPath(), target.getPath(), 80);

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(target.getPath(), bounds);
		// 3200 by 1920 shrunk by a factor of 4 gives 800 by 480; inJustDecodeBounds reads only the
		// header to get them.
		assertEquals(800, bounds.outWidth);
		assertEquals(480, bounds.outHeight);

		// A source that is not there decodes to null, as on a device, and gives no picture and no crash.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		new JpegCompressor().compress(new File(source.getParentFile(), "gone.jpg").getPath(), target.getPath(), 80);
		assertFalse(target.exists());
	}

	/**
	 * Robolectric's legacy graphics, the mode that runs on every machine, measure a text one pixel a
	 * letter and give no float font metrics; this gives a font's usual ascent and descent.
	 */
	@Implements(Paint.class)
	public static class FontMetricsPaint extends ShadowPaint {
		@Implementation
		protected float getFontMetrics(Paint.FontMetrics metrics) {
			// At text size 30 this gives an ascent of -27 and a descent of 7.5, so the returned
			// spacing is 34.5.
			metrics.ascent = -0.9f * getTextSize();
			metrics.descent = 0.25f * getTextSize();
			return metrics.descent - metrics.ascent;
		}
	}

	@Test
	@Config(shadows = FontMetricsPaint.class)
	public void textRendererGivesPixmapAsWideAsItsText() {
		// Pixmap is backed by libGDX native code, so the natives must be loaded before one can be
		// created.
		GdxNativesLoader.load();
		Pixmap pixmap = new TextRenderer().createPixmap("Hello chat", new TextStyle(Color.WHITE, 30, true));
		Paint paint = new Paint();
		// A plain Paint at text size 30 gives the width to expect; under legacy graphics "Hello
		// chat" measures 10.
		paint.setTextSize(30);
		assertEquals((int) paint.measureText("Hello chat"), pixmap.getWidth());
		// 34 is the shadow's 34.5 spacing at size 30 with the fraction dropped.
		assertEquals(34, pixmap.getHeight());
	}
}
