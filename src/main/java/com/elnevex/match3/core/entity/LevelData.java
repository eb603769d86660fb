/*
 * Serializable settings for one level: star score values, element codes mapped to chance numbers,
 * a grid of element codes that BoardBuilder reads with the last row as the board's bottom, and a
 * PassCondition.
 */
package com.elnevex.match3.core.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LevelData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int[] starScores;
	/**
	 * Starts as an empty HashMap, so getElementChance returns a map even before any setter is
	 * called.
	 */
	private Map<String, Integer> elementChance = new HashMap<String, Integer>();
	private String[][] elementData;
	private PassCondition passCondition;
	
	public Map<String, Integer> getElementChance() {
		return elementChance;
	}

	public String[][] getElementData() {
		return elementData;
	}

	public PassCondition getPassCondition() {
		return passCondition;
	}

	public int[] getStarScores() {
		return starScores;
	}

	public void setElementChance(Map<String, Integer> elementChance) {
		this.elementChance = elementChance;
	}

	public void setElementData(String[][] elementData) {
		this.elementData = elementData;
	}

	public void setPassCondition(PassCondition passCondition) {
		this.passCondition = passCondition;
	}

	public void setStarScores(int[] starScores) {
		this.starScores = starScores;
	}
	
	@Override
	public String toString() {
		// Prints each grid row on its own line; elementData must already be set, because the loop
		// iterates over it.
		String output = "LevelData [starScores="+Arrays.toString(starScores) + ", elementChance=" + elementChance + ", elementData=\n";
		
		for(String[] row : elementData){
			output = output + (Arrays.toString(row) + "\n");
		}
		
		output = output + "\n, passCondition=" + passCondition + "]";
		
		return output;
	}
}
