/*
 * Holds an image button's up, down and checked image names as raw strings on top of the shared
 * attributes.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * An ImageButton node.
 */
public final class ImageButtonEntry extends ActorEntry {
	private String up;
	/**
	 * down is null until set.
	 */
	private String down;
	private String checked;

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

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
