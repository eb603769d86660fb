/*
 * Closes an animated step by re-enabling board input and then running an optional follow-up task.
 */
package com.elnevex.match3.core;

final class FinishTask implements Runnable {
    final GameBoard board;
    private final Runnable after;

    FinishTask(GameBoard b, Runnable a) {
        this.board = b;
        this.after = a;
    }

    @Override
    public void run() {
        board.setCanInput(true);
        if (after != null) {
            after.run();
        }
    }
}
