package com.elnevex.match3.core.enums;

/**
 * Side of a cell: a neighbour's side (Element.getNeighbor) or the side an element falls in from.
 */
public enum Direction {
	/**
	 * Only the two diagonal sides below a cell exist. There is no diagonal above.
	 */
	top, bottom, left, right, leftBottom, rightBottom
}
