package com.elnevex.match3.core;

final class ChainTask3 implements Runnable {
    final ChainTask2 parent;

    ChainTask3(ChainTask2 p) {
        this.parent = p;
    }

    @Override
    public void run() {
        // Fourth step: movable binds move.
        parent.parent.parent.board.moveMovableBinds(new ChainTask4(this));
    }
}
