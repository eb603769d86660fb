package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Color;

/**
 * How a TextPixmapFactory draws a text: colour, size in pixels and bold. The game's labels have no
 * stroke, underline or strike-through.
 */
public final class TextStyle {
	private final Color color;
	/**
	 * Pixels; FontLabel takes it from the font name's digits, or 32 when there are none.
	 */
	private final int fontSize;
	private final boolean bold;

	public TextStyle(Color color, int fontSize, boolean bold) {
		this.color = color;
		this.fontSize = fontSize;
		this.bold = bold;
	}

	public Color getColor() {
		return color;
	}

	public int getFontSize() {
		return fontSize;
	}

	/**
	 * Always null, paired with a stroke width of 0.
	 */
	public Color getStrokeColor() {
		return null;
	}

	public float getStrokeWidth() {
		return 0;
	}

	public boolean isUnderline() {
		return false;
	}

	public boolean isStrikeThrough() {
		return false;
	}

	public boolean isBold() {
		return bold;
	}
}
