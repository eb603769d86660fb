/*
 * Marks the board finished and reports a successful refresh with the current level progress.
 */
package com.elnevex.match3.core;

final class SetFinishedTask implements Runnable {
    final GameBoard board;

    SetFinishedTask(GameBoard b) {
        this.board = b;
    }

    @Override
    public void run() {
        board.finished = true;
        board.gameState.onRefresh(true, board.levelProgress);
    }
}
