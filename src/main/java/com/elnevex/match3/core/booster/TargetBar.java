/*
 * Lays out one TargetItem per level target in a row, 120 units apart, each showing how much is
 * still needed. A target is shown only when its goal is positive and the play state's collect map
 * also has an entry for it. The score target is measured against the current score rather than a
 * collected count.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目标条
 */
public final class TargetBar extends Group {
    List<TargetItem> targets = new ArrayList<TargetItem>();
    PlayState playState;
    PassCondition passCondition;

    public TargetBar(PlayState playState, PassCondition passCondition) {
        this.playState = playState;
        this.passCondition = passCondition;

        buildTargets();
    }

    private void buildTargets() {
        Map<String, Integer> collectMap = playState.getCollectMap();
        Map<String, Integer> targetMap = passCondition.getTargetMap();
        int index = 0;
        // Items appear in the key order of the target map.
        for (String key : targetMap.keySet()) {
            if (targetMap.get(key) != null) {
                if (collectMap.get(key) != null) {
                    if (targetMap.get(key) > 0) {
                        // The score target counts against the current score, which is never
                        // collected.
                        int collected = PassConditionType.targetScore.getType().equals(key) ? playState.getCurrScore() : collectMap.get(key);
                        // Remaining = goal - progress, e.g. a goal of 30 with 12 collected shows
                        // 18. The value is zero or negative once the goal is met.
                        int value = targetMap.get(key) - collected;
                        TargetItem item = new TargetItem(key, value);
                        item.setPosition(index * 120, 0);
                        addActor(item);
                        targets.add(item);
                        index++;
                    }
                }
            }
        }
        // Works out to index * 120, e.g. 3 items give a width of 360, and 0 items give 0; the
        // height is fixed at 150.
        setSize((index - 1) * 120f + 120f, 150);
    }
}
