/*
 * Two tile kinds, each with a one-letter code and an image path; the codes X and Y are the ones
 * PassConditionType.clearTiles lists.
 */
package com.elnevex.match3.core.enums;

public enum TileType {
	tile1("X","elements/tile1"),
	tile2("Y","elements/tile2");	
	
	TileType(String code, String imageName){
		this.code = code;
		this.imageName = imageName;
	}
	
	private String code;	
	private String imageName;	
	
	public final String getCode() {
		return code;
	}
	
	public final String getImageName() {
		return imageName;
	}
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final void setImageName(String imageName) {
		this.imageName = imageName;
	}
	
}
