/*
 * Runs after a goal element has been carried out of the board. It counts the goal toward the level
 * target, frees the element's grid slot and removes its partner actor. It then either drops in
 * more goals or lets the board go idle.
 */
package com.elnevex.match3.core;

import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.booster.CollectTargetItem;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.PassConditionType;

import java.util.List;

/**
 * Runnable that updates the goal collection counters after a goal element is removed.
 */
final class TargetCollectTask implements Runnable {
    final GameBoard board;
    private final CollectTargetItem item;
    private final Element element;
    private final Element partner;

    TargetCollectTask(GameBoard b, CollectTargetItem t, Element e, Element p) {
        this.board = b;
        this.item = t;
        this.element = e;
        this.partner = p;
    }

    @Override
    public void run() {
        board.canInput = true;
        Integer i = board.passCondition.getTargetMap().get(PassConditionType.bringGoals.getType());
        // The goal is counted only when the pass condition has a positive bring-goals target; a
        // missing entry skips counting.
        if (i != null && i > 0) {
            item.increment();
            board.levelProgress.collectElement(PassConditionType.bringGoals.getType());
        }
        // The grid slot is cleared using the element's own row and column.
        board.elements[element.getRow()][element.getColumn()] = null;
        partner.remove();
        // More goals are settled in only while the remaining count exceeds the goals already on
        // the board. With 3 remaining and 2 present, one more spawns; with 2 remaining and 2
        // present, the board idles.
        if (item.getRemaining() > 0) {
            List<Element> list = board.boardManager.findByType(ElementType.goal);
            if (item.getRemaining() > list.size()) {
                SoundManager.playSound("sound.create.target");
                board.settleElements(ElementType.goal.getCode());
            } else {
                board.startIdle();
            }
        } else {
            board.startIdle();
        }
    }
}
