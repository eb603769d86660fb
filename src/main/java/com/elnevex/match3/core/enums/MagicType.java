/*
 * Kinds of effect an element can carry, each with a one-letter code, a name equal to the
 * constant's own name and a positive flag that is true for the first six constants and false for
 * the rest.
 */
package com.elnevex.match3.core.enums;

public enum MagicType {
	horizontal("a", "horizontal", true),
	vertical("b", "vertical", true),
	cross("c", "cross", true),
	same("d", "same", true),
	grid("e", "grid", true),	
	addTime("f", "addTime", true),	
		
	/**
	 * Codes h, i and j are the ones PassConditionType.clearFrozens lists in its containTypes
	 * string.
	 */
	frozen("h", "frozen", false),
	frozen2("i", "frozen2", false),
	frozen3("j", "frozen3", false),
	badCover("k", "badCover", false),	
	
	movableBind("m", "movableBind", false),
	unmovableBind("n", "unmovableBind", false);
	
	MagicType(String code, String name, boolean positive) {
		this.code = code;
		this.name = name;
		this.positive = positive;
	}
	
	String code;
	String name;	
	boolean positive;
	
	public final String getCode() {
		return code;
	}
	
	public final String getName() {
		return name;
	}
	
	public final boolean isPositive() {
		return positive;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPositive(boolean positive) {
		this.positive = positive;
	}
	
}
