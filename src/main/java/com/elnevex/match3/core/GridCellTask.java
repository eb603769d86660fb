/*
 * Runnable that calls activate on a grid cell; only cells in state 1 clear their ice.
 */
package com.elnevex.match3.core;

final class GridCellTask implements Runnable {
    final GridCell cell;

    GridCellTask(GridCell c) {
        this.cell = c;
    }

    @Override
    public void run() {
        cell.activate();
    }
}
