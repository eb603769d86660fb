package com.elnevex.match3.core;

import com.elnevex.match3.core.booster.BoosterItem;

import java.util.List;

/**
 * Runnable that explodes a list of elements and records the booster usage.
 */
final class PassTask implements Runnable {
    final GameBoard board;
    private final List list;
    private final BoosterItem item;

    PassTask(GameBoard b, List l, BoosterItem i) {
        this.board = b;
        this.list = l;
        this.item = i;
    }

    @Override
    public void run() {
        // Elements explode before the booster use is recorded.
        board.explodeElements(true, list);
        board.gameState.getStatistics().useBooster(item.getType());
    }
}
