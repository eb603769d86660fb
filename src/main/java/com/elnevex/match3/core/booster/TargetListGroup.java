/*
 * Lays out one TargetDescItem for each level target in a single row, skipping targets whose count
 * is null or not positive.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.entity.PassCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目标群组
 * 
 * 
 */
public final class TargetListGroup extends Group {
	List<TargetDescItem> targetItems;
	public TargetListGroup(PassCondition passCondition) {
		targetItems=new ArrayList<TargetDescItem>();
		buildTargets(passCondition);
	}
	private void buildTargets(PassCondition passCondition) {
		// A level with no target map (null) lists no targets.
		Map<String, Integer> targetMap = passCondition.getTargetMap() != null ? passCondition.getTargetMap() : new HashMap<String, Integer>();
		int i = 0;
		// Items sit 120 units apart from x = 0, and the final width covers exactly i items, so
		// three items give 360. With none the width is 0, and the height is always 150.
		for (String targetType : targetMap.keySet()) {
			if (targetMap.get(targetType) != null && targetMap.get(targetType)>0) {
				int targetCount = targetMap.get(targetType);
				TargetDescItem item = new TargetDescItem(targetType,targetCount);
				item.setPosition(120f * i, 0);
				addActor(item);
				targetItems.add(item);
				i++;
			}
		}
		setSize(120f+120f*(i-1), 150f);
	}
}
