/*
 * Clears the devourer and bad-cover hit flags. If the board is idle and the level is not yet
 * passed but no connected group remains, it shuffles the board.
 */
package com.elnevex.match3.core;

/**
 * Runnable that resets flags and potentially shuffles the board.
 */
final class ResetBoardTask implements Runnable {
    final GameBoard board;

    ResetBoardTask(GameBoard b) {
        this.board = b;
    }

    @Override
    public void run() {
        board.devourerHit = false;
        board.badCoverHit = false;
        // checkPassCondition is evaluated only when the board is not busy.
        if (!board.busy && !board.checkPassCondition()) {
            if (!board.boardManager.hasConnectedGroup(board.elements, board.minRow, board.maxRow)) {
                board.shuffleBoard();
            }
        }
    }
}
