/*
 * On top of the shared attributes, holds the button's up, down and checked image names plus
 * caption font, text and colour. All are raw strings, each with a getter and a setter.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A TextImageButton node: an image button with a caption.
 */
public final class TextImageButtonEntry extends ActorEntry {
	private String up;
	/**
	 * down and checked are null until set.
	 */
	private String down;
	private String checked;
	private String font;
	/**
	 * text is stored as given, including null.
	 */
	private String text;
	private String color;

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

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
}
