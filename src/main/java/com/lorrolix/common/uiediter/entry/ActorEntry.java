/*
 * Base of the layout node classes, holding the attributes that every node shares. No setter parses
 * or validates, so turning these strings into numbers or booleans happens wherever they are read.
 */
package com.lorrolix.common.uiediter.entry;

/**
 * A node of an XML layout; every attribute is kept as the text the XML gives.
 */
public abstract class ActorEntry {
	/**
	 * id is stored as given; nothing here makes ids unique or rejects null.
	 */
	private String id;
	/**
	 * A field whose setter is never called stays null, so every getter can return null.
	 */
	private String width;
	private String height;
	private String x;
	private String y;
	private String visible;
	private String scale;
	private String rotation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getRotation() {
		return rotation;
	}

	public void setRotation(String rotation) {
		this.rotation = rotation;
	}
}
