/*
 * An image node adds an image name, a colour and two flip flags, all kept as unparsed strings.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * An Image node.
 */
public final class ImageEntry extends ActorEntry {
	private String image;
	/**
	 * color and the flip flags are text, not a Color or booleans, and each is null until set.
	 */
	private String color;
	private String flipX;
	private String flipY;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getFlipX() {
		return flipX;
	}

	public void setFlipX(String flipX) {
		this.flipX = flipX;
	}

	public String getFlipY() {
		return flipY;
	}

	public void setFlipY(String flipY) {
		this.flipY = flipY;
	}
}
