/*
 * Holds one promoted game's data as a plain bean: identifiers, names, image and download URLs, two
 * int states and an icon rectangle. Every setter stores its argument as given and every getter
 * returns it. No check or conversion is applied, so null strings and any numbers pass through
 * unchanged.
 */
package com.lorrolix.common.entity;

/**
 * A game promoted in the game (a row of the backend's RecommendGame table).
 */
public class RecommendGame {
	/**
	 * Until a setter is called, each String field is null and each number field is 0.
	 */
	private String objectId;
	private String packageName;
	private String gameName;
	private String iconUrl;
	private String imageUrl;
	/**
	 * The three download URLs are separate fields, and no getter falls back from one to another
	 * when it is null.
	 */
	private String enDownloadUrl;
	private String zhDownloadUrl;
	private String iosDownloadUrl;
	/**
	 * state and iosState are kept as raw ints; this class gives their values no meaning and checks
	 * no range.
	 */
	private int state;
	private int iosState;
	/**
	 * iconWidth, iconHeight, iconX and iconY are stored as floats with no unit or bounds applied
	 * here.
	 */
	private float iconWidth;
	private float iconHeight;
	private float iconX;
	private float iconY;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getEnDownloadUrl() {
		return enDownloadUrl;
	}

	public void setEnDownloadUrl(String enDownloadUrl) {
		this.enDownloadUrl = enDownloadUrl;
	}

	public String getZhDownloadUrl() {
		return zhDownloadUrl;
	}

	public void setZhDownloadUrl(String zhDownloadUrl) {
		this.zhDownloadUrl = zhDownloadUrl;
	}

	public String getIosDownloadUrl() {
		return iosDownloadUrl;
	}

	public void setIosDownloadUrl(String iosDownloadUrl) {
		this.iosDownloadUrl = iosDownloadUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIosState() {
		return iosState;
	}

	public void setIosState(int iosState) {
		this.iosState = iosState;
	}

	public float getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(float iconWidth) {
		this.iconWidth = iconWidth;
	}

	public float getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(float iconHeight) {
		this.iconHeight = iconHeight;
	}

	public float getIconX() {
		return iconX;
	}

	public void setIconX(float iconX) {
		this.iconX = iconX;
	}

	public float getIconY() {
		return iconY;
	}

	public void setIconY(float iconY) {
		this.iconY = iconY;
	}
}
