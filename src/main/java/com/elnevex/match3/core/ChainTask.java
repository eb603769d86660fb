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
        // Each chain step runs one turn step: goals reaching the bottom are collected, devourers
        // eat, bad cover spreads, movable binds move, then the turn continues.
        board.collectAndCreateTargetElement(new DevourStep(this));
    }

    static final class DevourStep implements Runnable {
        final ChainTask parent;

        DevourStep(ChainTask p) {
            this.parent = p;
        }

        @Override
        public void run() {
            // Second step: a devourer eats a neighbour.
            parent.board.runDevourers(new BadCoverStep(this));
        }
    }

    static final class BadCoverStep implements Runnable {
        final DevourStep parent;

        BadCoverStep(DevourStep p) {
            this.parent = p;
        }

        @Override
        public void run() {
            // Third step: bad cover spreads.
            parent.parent.board.spreadBadCover(new MovableBindStep(this));
        }
    }

    static final class MovableBindStep implements Runnable {
        final BadCoverStep parent;

        MovableBindStep(BadCoverStep p) {
            this.parent = p;
        }

        @Override
        public void run() {
            // Fourth step: movable binds move.
            parent.parent.parent.board.moveMovableBinds(new ContinueStep(this));
        }
    }

    static final class ContinueStep implements Runnable {
        final MovableBindStep parent;

        ContinueStep(MovableBindStep p) {
            this.parent = p;
        }

        @Override
        public void run() {
            // Fifth step; runAndContinue hands off to the final reset step.
            parent.parent.parent.parent.board.runAndContinue(new ResetStep(this));
        }
    }

    static final class ResetStep implements Runnable {
        final ContinueStep parent;

        ResetStep(ContinueStep p) {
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
}
