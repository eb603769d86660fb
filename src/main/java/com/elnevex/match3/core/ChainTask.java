package com.elnevex.match3.core;

/**
 * Runnable that starts a chain of board steps, each one scheduling the next.
 */
final class ChainTask implements Runnable {
    final GameBoard board;

    ChainTask(GameBoard b) {
        this.board = b;
    }

    @Override
    public void run() {
        // Each chain step waits for one board phase: settle, refill, fall, drop, then continue.
        board.runAfterSettle(new ChainTask1(this));
    }
}
