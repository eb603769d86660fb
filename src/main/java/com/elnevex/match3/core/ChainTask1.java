package com.elnevex.match3.core;

final class ChainTask1 implements Runnable {
    final ChainTask parent;

    ChainTask1(ChainTask p) {
        this.parent = p;
    }

    @Override
    public void run() {
        // Second step, run after the board refills.
        parent.board.runAfterRefill(new ChainTask2(this));
    }
}
