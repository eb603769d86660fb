/*
 * Makes the given list the board's connected set and then explodes all of it at once.
 */
package com.elnevex.match3.core;

import java.util.List;

/**
 * Runnable that sets pending elements and triggers explosions.
 */
final class SetPendingTask implements Runnable {
    final GameBoard board;
    private final List list;

    SetPendingTask(GameBoard b, List l) {
        this.board = b;
        this.list = l;
    }

    @Override
    public void run() {
        // This replaces any previous connected list rather than adding to it.
        board.connectedElements = list;
        board.explodeAll(true);
    }
}
