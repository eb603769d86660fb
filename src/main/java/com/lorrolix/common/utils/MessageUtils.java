package com.lorrolix.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Short messages (toasts): a label in the middle of a group that goes away by itself.
 */
public final class MessageUtils {
	/**
	 * Shown for 1.5 seconds.
	 */
	public static void showMessage(String font, String text, Color color, Group parent) {
		showMessage(font, text, color, 1.5f, parent);
	}

	/** Shows the text centred on parent for the given seconds, then removes it. */
	public static void showMessage(String font, String text, Color color, float seconds, Group parent) {
		Label label = DrawableCache.createLabel(font, text, color);
		DrawableCache.centerIn(label, parent);
		// The label removes itself after the delay, so the caller keeps no reference to clean up.
		// The actions run only while the parent's stage acts.
		label.addAction(Actions.sequence(Actions.delay(seconds), Actions.removeActor()));
		parent.addActor(label);
	}
}
