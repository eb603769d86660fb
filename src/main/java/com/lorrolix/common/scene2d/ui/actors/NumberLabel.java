/*
 * Label whose starting text must parse as an int; otherwise the constructor throws
 * NumberFormatException, and the parsed number is kept in a private field.
 */
package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * 数字Label，是普通Label的子类，只是对内容强制要求是数字
 * 
 *
 */
public final class NumberLabel extends Label {
	private Integer value;

	public NumberLabel(CharSequence text, LabelStyle style) {
		super(text, style);
		value = Integer.parseInt(text.toString());
	}
}
