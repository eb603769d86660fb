package com.elnevex.match3.core;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.elnevex.match3.core.enums.Direction;

/**
 * One step of an element's fall: the spot it moves to and the side it comes in from. Two steps
 * from the same side lie on one straight line, so they merge into a single move.
 */
final class ElementLink extends MoveToAction {
	private Direction direction;

	ElementLink(Element element) {
		setTarget(element);
	}

	void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * Only the direction is compared. Positions are not checked.
	 */
	boolean canMerge(ElementLink link) {
		return direction == link.direction;
	}

	/**
	 * Takes the other link's end point and keeps this link's target and duration. The element then
	 * moves straight to the later spot in one move.
	 */
	void merge(ElementLink link) {
		setPosition(link.getX(), link.getY());
	}
}
