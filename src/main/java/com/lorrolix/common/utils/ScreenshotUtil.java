package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

/**
 * Saves what the screen shows.
 */
public final class ScreenshotUtil {
	/**
	 * Writes the lower left width x height pixels of the frame buffer, upright, to
	 * &lt;local storage&gt;/fileName (the name carries its extension) and gives the file's absolute path.
	 */
	public static String saveScreenshot(int width, int height, String fileName) {
		Pixmap shot = Pixmap.createFromFrameBuffer(0, 0, width, height);
		// The frame buffer's rows run from the bottom up; the file's run from the top down.
		Pixmap upright = new Pixmap(width, height, shot.getFormat());
		upright.setBlending(Pixmap.Blending.None);
		for (int y = 0; y < height; y++) {
			upright.drawPixmap(shot, 0, y, width, 1, 0, height - 1 - y, width, 1);
		}
		FileHandle file = Gdx.files.local(fileName);
		PixmapIO.writePNG(file, upright);
		shot.dispose();
		upright.dispose();
		return file.file().getAbsolutePath();
	}
}
