/*
 * Callback that detaches a grid cell actor from its parent when invoked.
 */
package com.elnevex.match3.core;

import com.lorrolix.common.utils.Callback;

final class GridCellCallback implements Callback {
    final GridCell cell;

    GridCellCallback(GridCell c) {
        this.cell = c;
    }

    @Override
    public void call() {
        cell.remove();
    }
}
