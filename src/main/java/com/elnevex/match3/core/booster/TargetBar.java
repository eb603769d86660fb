package com.elnevex.match3.core.booster;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 目标条
 */
public final class TargetBar extends Group {
    List<TargetItem> targets = new ArrayList<TargetItem>();
    PlayState level;
    PassCondition passCondition;

    public TargetBar(PlayState level, PassCondition passCondition) {
        this.level = level;
        this.passCondition = passCondition;

        buildTargets();
    }

    private void buildTargets() {
        Map<String, Integer> collectMap = level.getCollectMap();
        Map<String, Integer> targetMap = passCondition.getTargetMap();
        int index = 0;
        for (String key : targetMap.keySet()) {
            if (targetMap.get(key) != null) {
                if (collectMap.get(key) != null) {
                    if (targetMap.get(key) > 0) {
                        int value = targetMap.get(key) - collectMap.get(key);
                        TargetItem item = new TargetItem(key, value);
                        item.setPosition(index * 120, 0);
                        addActor(item);
                        targets.add(item);
                        index++;
                    }
                }
            }
        }
        setSize((index - 1) * 120f + 120f, 150);
    }
}
