package com.lorrolix.common.utils;

/**
 * Distances between points and the time to cover them.
 */
public final class GeometryUtils {

	/**
	 * Straight-line distance: from (0,0) to (3,4) it is 5.
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	/**
	 * Seconds to move from (x1,y1) to (x2,y2) at speed units per second.
	 */
	public static float calcDuration(float x1, float y1, float x2, float y2, float speed) {
		// A speed of 0 gives Infinity, or NaN when both points are the same.
		return distance(x1, y1, x2, y2) / speed;
	}
}
