/*
 * Stores a font name, a string key and a colour as raw text; the label's displayed text itself is
 * not a field here.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A LocalizableLabel node: its text is the string for key.
 */
public final class LocalizableLabelEntry extends ActorEntry {
	private String font;
	private String key;
	/**
	 * color is kept unparsed and is null until set.
	 */
	private String color;

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
