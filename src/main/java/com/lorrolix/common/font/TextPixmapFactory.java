package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Draws a text into a Pixmap with the platform's own fonts (platform/TextRenderer on Android).
 */
public interface TextPixmapFactory {
	/**
	 * FontLabel disposes the returned Pixmap right after uploading it, so return a fresh one each
	 * call.
	 */
	Pixmap createPixmap(String text, TextStyle style);
}
