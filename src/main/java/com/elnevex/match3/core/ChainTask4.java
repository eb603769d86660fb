package com.elnevex.match3.core;

final class ChainTask4 implements Runnable {
    final ChainTask3 parent;

    ChainTask4(ChainTask3 p) {
        this.parent = p;
    }

    @Override
    public void run() {
        // Fifth step; runAndContinue hands off to the final reset step.
        parent.parent.parent.parent.board.runAndContinue(new ChainTask5(this));
    }
}
