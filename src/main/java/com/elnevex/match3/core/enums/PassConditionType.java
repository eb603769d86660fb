/*
 * Level win conditions, each pairing a short type key with a display text and, for some, a
 * comma-separated list of codes; those lists match codes defined in TileType (X,Y), ElementType (H
 * to K) and MagicType (h to j).
 */
package com.elnevex.match3.core.enums;

public enum PassConditionType {
	targetScore("score","Reach Target Scores",""),
	collectElements("element","Collect Elements",""),
	clearTiles("tile", "Clear All Tiles", "X,Y"),
	clearBarriers("barrier", "Clear All Barriers", "H,I,J,K"),
	clearFrozens("frozen", "Clear All Barriers", "h,i,j"),
	bringGoals("goal","Bring goals to bottom",""),
	freeMovableBind("mbind", "Free Bind Elements",""),
	freeUnmovableBind("ubind", "Free Bind Elements","");
	
	PassConditionType(String type, String description, String containTypes) {
		this.type = type;
		this.description = description;
		this.containTypes = containTypes;
	}

	String type;
	String description;
	String containTypes;
	
	/**
	 * Compares typeName with the type keys of the constants named below, in that order, and
	 * returns the first match; when nothing matches, including when typeName is null, the result
	 * is null, so callers must handle a null return. Example: "tile" fails against score, element
	 * and mbind and then yields clearTiles.
	 */
	public static PassConditionType getType(String typeName) {
		PassConditionType type = null;
		if(targetScore.getType().equals(typeName)) {
			type = targetScore;
		} else if(collectElements.getType().equals(typeName)) {
			type = collectElements;
		} else if(freeMovableBind.getType().equals(typeName)) {
			type = freeMovableBind;
		} else if(clearTiles.getType().equals(typeName)) {
			type = clearTiles;
		} else if(clearBarriers.getType().equals(typeName)) {
			type = clearBarriers;
		} else if(bringGoals.getType().equals(typeName)) {
			type = bringGoals;
		} else if(clearFrozens.getType().equals(typeName)) {
			type = clearFrozens;
		}
		return type;
	}

	public final String getContainTypes() {
		return containTypes;
	}

	public final String getDescription() {
		return description;
	}

	public final String getType() {
		return type;
	}

	public final void setContainTypes(String containTypes) {
		this.containTypes = containTypes;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setType(String type) {
		this.type = type;
	}
	
	
}
