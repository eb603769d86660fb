package com.lorrolix.common.uiediter;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * The named UI actions. Each call gives a new Action, so one name can run on several actors at
 * once. Scaling is about the actor's origin, which callers set first.
 */
public final class UIActionFactory {
	/**
	 * buttonActive: the actor pulses (scale 1 to 1.1 and back) without end, to draw the eye to a
	 * button.<br/>
	 * addScore: a score pops up from half size, shows, rises 80 and fades out, and ends after 1 s.<br/>
	 * remindAddMovesOrTimes: the actor swells three times and ends at its own size.
	 */
	public static Action createAction(String name) {
		if ("buttonActive".equals(name)) {
			// One pulse is 0.8 s: 0.4 s up to 1.1, then 0.4 s back.
			return Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.4f), Actions.scaleTo(1, 1, 0.4f)));
		} else if ("addScore".equals(name)) {
			// alpha and scaleTo without a duration act at once, so a reused actor restarts opaque
			// at half size.
			return Actions.sequence(Actions.alpha(1), Actions.scaleTo(0.5f, 0.5f), Actions.parallel(
					Actions.scaleTo(1, 1, 0.2f), Actions.moveBy(0, 80, 1),
					Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.5f))));
		} else if ("remindAddMovesOrTimes".equals(name)) {
			// Each swell takes 0.3 s, so the reminder lasts 0.9 s.
			return Actions.repeat(3, Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
		}
		// Any other name, null included, throws.
		throw new IllegalArgumentException("No UI action named " + name);
	}
}
