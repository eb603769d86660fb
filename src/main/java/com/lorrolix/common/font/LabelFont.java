package com.lorrolix.common.font;

import com.badlogic.gdx.graphics.Color;

/**
 * A FontLabel asked for by font name, such as the caption of a price button.
 */
public final class LabelFont extends FontLabel {
	public LabelFont(String text, String fontName, Color color) {
		super(text, fontName, color);
	}
}
