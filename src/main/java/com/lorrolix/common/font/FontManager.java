package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Color;

/**
 * Labels for text known only at run time.
 */
public final class FontManager {
	/** Set by the Android start to platform/TextRenderer; null on the desktop. */
	public static TextPixmapFactory pixmapFactory;
	/**
	 * Font name for createLabel; its digits give the factory size, here 32.
	 */
	public static String defaultFont = "size32";

	/**
	 * Called with texts before they show. Nothing needs registering: a FontLabel's font from fnt/
	 * has its glyphs, and the TextPixmapFactory draws each whole text when it changes.
	 */
	public static void addText(String text) {
	}

	public static FontLabel createLabel(String text, Color color) {
		return new FontLabel(text, defaultFont, color);
	}

	/**
	 * Always white, with a new label on every call; nothing is cached.
	 */
	public static FontLabel getFont(String fontName, String text) {
		return new FontLabel(text, fontName, Color.WHITE);
	}
}
