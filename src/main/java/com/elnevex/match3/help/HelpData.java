/*
 * Gson target holding a help script's steps; init prepares each step's motion positions and must
 * run after parsing, before they are read.
 */
package com.elnevex.match3.help;

import java.util.Arrays;

public class HelpData{
	
	private HelpStep[] steps;

	public HelpStep[] getSteps() {
		return steps;
	}

	public HelpData init(){
		if(steps==null||steps.length<=0) return this;
		for(HelpStep step:steps){
			if(step.getMotion()!=null){
				step.getMotion().initPosArray();
			}
		}
		return this;
	}
	public void setSteps(HelpStep[] steps) {
		this.steps = steps;
	}

	@Override
	public String toString() {
		return "HelpData [steps=" + Arrays.toString(steps) + "]";
	}
	
	

}
