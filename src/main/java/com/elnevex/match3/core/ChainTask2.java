package com.elnevex.match3.core;

final class ChainTask2 implements Runnable {
    final ChainTask1 parent;

    ChainTask2(ChainTask1 p) {
        this.parent = p;
    }

    @Override
    public void run() {
        // Third step: bad cover spreads.
        parent.parent.board.spreadBadCover(new ChainTask3(this));
    }
}
