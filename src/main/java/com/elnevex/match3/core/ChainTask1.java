package com.elnevex.match3.core;

final class ChainTask1 implements Runnable {
    final ChainTask parent;

    ChainTask1(ChainTask p) {
        this.parent = p;
    }

    @Override
    public void run() {
        // Second step: a devourer eats a neighbour.
        parent.board.runDevourers(new ChainTask2(this));
    }
}
