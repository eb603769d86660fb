/*
 * Catalogue of purchasable boosters, each constant carrying its code, image path, display name,
 * description, price and the level at which it unlocks.
 */
package com.elnevex.match3.core.enums;

public enum BoosterType {
	addMoves("addMoves", "game/boosterAddMoves", "Plus 5 Lines", "Gives you 5 extra lines.", 300, 4),
	addTimes("addTimes", "game/boosterAddTimes", "Plus 10 Seconds", "Gives you 10 extra seconds", 300, 4),
	removeOne("removeOne", "game/boosterRemoveOne", "Super Hammer ", "Remove single element.", 300, 7),
	bomb("bomb", "game/boosterBomb", "Super Bomb", "Remove elements in 3x3 square.", 500, 10),
	cross("cross", "game/boosterCross", "Super Lightning", "Remove elements on cross.", 600, 13);
	
	/**
	 * Arguments arrive in declaration order: code, image, name, desc, price, unlockedLevel; each
	 * code repeats its constant's own name.
	 */
	BoosterType(String code, String image, String name, String desc, int price, int unlockedLevel) {
		this.code = code;
		this.image = image;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.unlockedLevel = unlockedLevel;
	}
	
	/**
	 * Fields are package-private and the setters below write to them, so a change made through any
	 * reference alters the one shared constant for the whole program.
	 */
	String code;
	String image;
	String name;
	String desc;
	int price;
	int unlockedLevel;
	
	public final String getCode() {
		return code;
	}
	public final String getDesc() {
		return desc;
	}
	public final String getImage() {
		return image;
	}
	public final String getName() {
		return name;
	}
	public final int getPrice() {
		return price;
	}
	public final int getUnlockedLevel() {
		return unlockedLevel;
	}
	/**
	 * Setters mutate the enum singleton itself, not a copy, so every later reader of the constant
	 * sees the new value.
	 */
	public final void setCode(String code) {
		this.code = code;
	}
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	public final void setImage(String image) {
		this.image = image;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setPrice(int price) {
		this.price = price;
	}
	public final void setUnlockedLevel(int unlockedLevel) {
		this.unlockedLevel = unlockedLevel;
	}
}
