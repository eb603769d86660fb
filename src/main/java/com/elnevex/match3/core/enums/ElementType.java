/*
 * Board cell kinds, each mapped to a one-character code, an image path and two flags; only the
 * five ordinary elements ele1 to ele5 set checkMatch and active to true, while the barriers, the
 * droppable barrier, devourer, goal and the three blank variants set both to false.
 */
package com.elnevex.match3.core.enums;

public enum ElementType {
	ele1("A","elements/eleA", true, true),
	ele2("B","elements/eleB", true, true),
	ele3("C","elements/eleC", true, true),
	ele4("D","elements/eleD", true, true),
	ele5("E","elements/eleE", true, true),
	
	barrier("H","elements/eleBarrier", false, false),
	barrier2("I","elements/eleBarrier2", false, false),
	barrier3("J","elements/eleBarrier3", false, false),
	barrier4("K","elements/eleBarrier4", false, false),
	
	dropableBarrier("L","elements/eleDropableBarrier", false, false),
	
	devourer("O","elements/eleBad", false, false),
	goal("P","elements/eleGoal", false, false),
	/**
	 * blank, canDropBlank and nullHolder share one image and differ only in their codes.
	 */
	blank("#","elements/eleBlank", false, false),	
	canDropBlank("^","elements/eleBlank", false, false),//代表是空白格
	nullHolder("*","elements/eleBlank", false, false);	
	
	/**
	 * checkMatch and active are stored separately even though every constant here passes the same
	 * value for both.
	 */
	ElementType(String code, String imageName, boolean checkMatch, boolean active){
		this.code = code;
		this.imageName = imageName;
		this.checkMatch = checkMatch;
		this.active = active;
	}
	
	private String code;	
	private String imageName;
	private boolean checkMatch;
	private boolean active;	
	
	public final String getCode() {
		return code;
	}
	
	public final String getImageName() {
		return imageName;
	}
	
	public final boolean isActive() {
		return active;
	}
	public final boolean isCheckMatch() {
		return checkMatch;
	}
	
	public final void setActive(boolean active) {
		this.active = active;
	}
	
	public final void setCheckMatch(boolean checkMatch) {
		this.checkMatch = checkMatch;
	}
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
}
