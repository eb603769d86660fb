/*
 * Adds one field, the image name, stored as given and null until set.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A LocalizableImage node.
 */
public final class LocalizableImageEntry extends ActorEntry {
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
