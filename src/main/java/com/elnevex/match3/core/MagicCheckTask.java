/*
 * End-of-level pass that gathers every magic element still on the board and detonates them in
 * time-bonus mode. If there are none, it plays the time-bonus tails instead.
 */
package com.elnevex.match3.core;

import com.elnevex.match3.core.board.BoardUtils;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that scans the board for magic elements and prepares them for explosion.
 */
final class MagicCheckTask implements Runnable {
    final GameBoard board;

    MagicCheckTask(GameBoard b) {
        this.board = b;
    }

    @Override
    public void run() {
        // Input is re-enabled before the scan, whichever branch follows.
        board.canInput = true;
        BoardUtils m = board.boardManager;
        Element[][] e = board.elements;
        int min = board.minRow;
        int max = board.maxRow;
        List<Element> list = new ArrayList<>();
        // The column count comes from row 0, so the grid must have at least one row.
        int cols = e[0].length;
        // Rows run from maxRow - 1 down to minRow, so maxRow is exclusive; with minRow 0 and
        // maxRow 9, rows 8 through 0 are scanned.
        for (int i = max - 1; i >= min; i--) {
            for (int j = 0; j < cols; j++) {
                Element el = e[i][j];
                if (el != null && el.getFallTrigger() != null) {
                    // Only these five fall-trigger types are collected; elements with no trigger
                    // or another type are skipped.
                    if (el.getFallTrigger().getType() == MagicType.horizontal ||
                            el.getFallTrigger().getType() == MagicType.vertical ||
                            el.getFallTrigger().getType() == MagicType.cross ||
                            el.getFallTrigger().getType() == MagicType.grid ||
                            el.getFallTrigger().getType() == MagicType.addTime) {
                        list.add(el);
                    }
                }
            }
        }
        // timeBonusMode is set in both branches.
        if (list.size() > 0) {
            board.connectedElements = list;
            board.timeBonusMode = true;
            board.explodeAll(true);
        } else {
            board.timeBonusMode = true;
            board.playTimeBonusTails();
        }
    }
}
