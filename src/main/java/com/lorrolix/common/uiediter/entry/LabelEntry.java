/*
 * A text label node: font name, literal text, colour, size and per-axis font scales, each stored
 * as the raw attribute string.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A Label node.
 */
public final class LabelEntry extends ActorEntry {
	private String font;
	private String text;
	/**
	 * Like the other fields, color is null until set and its format is not checked here.
	 */
	private String color;
	private String size;
	/**
	 * fontScaleX and fontScaleY are separate strings, so either can be set without the other.
	 */
	private String fontScaleX;
	private String fontScaleY;

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFontScaleX() {
		return fontScaleX;
	}

	public void setFontScaleX(String fontScaleX) {
		this.fontScaleX = fontScaleX;
	}

	public String getFontScaleY() {
		return fontScaleY;
	}

	public void setFontScaleY(String fontScaleY) {
		this.fontScaleY = fontScaleY;
	}
}
