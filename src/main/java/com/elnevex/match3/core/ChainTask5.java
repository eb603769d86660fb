package com.elnevex.match3.core;

final class ChainTask5 implements Runnable {
    final ChainTask4 parent;

    ChainTask5(ChainTask4 p) {
        this.parent = p;
    }

    @Override
    public void run() {
        // Reaches the board through five parent links back to ChainTask.
        GameBoard b = parent.parent.parent.parent.parent.board;
        b.devourerHit = false;
        b.badCoverHit = false;
        // Same reset as ResetBoardTask: clear hit flags, then shuffle only if idle, not passed and
        // no group remains.
        if (!b.busy && !b.checkPassCondition()) {
            if (!b.boardManager.hasConnectedGroup(b.elements, b.minRow, b.maxRow)) {
                b.shuffleBoard();
            }
        }
    }
}
