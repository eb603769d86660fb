package com.lorrolix.common.utils;

/**
 * Which Spine skeleton to load (its file name in spine/, without extension) and the scale its
 * JSON is read at.
 */
public final class SpineLoadParams {
	/**
	 * Both fields go into SpineDataLoader's cache key.
	 */
	final String file;
	final float scale;

	public SpineLoadParams(String file, float scale) {
		this.file = file;
		this.scale = scale;
	}
}
