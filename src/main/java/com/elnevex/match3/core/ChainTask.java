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
        board.collectAndCreateTargetElement(new ChainTask1(this));
    }
}
