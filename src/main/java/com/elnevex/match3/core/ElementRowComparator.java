/*
 * Orders elements by grid row in ascending order, so lower row indices sort first.
 */
package com.elnevex.match3.core;

import java.util.Comparator;

/**
 * Comparator sorting elements by grid row.
 */
final class ElementRowComparator implements Comparator<Element> {
    final GameBoard board;

    ElementRowComparator(GameBoard b) {
        this.board = b;
    }

    @Override
    public int compare(Element e1, Element e2) {
        return e1.getRow() - e2.getRow();
    }
}
