/*
 * Represents an empty board cell that reports itself as not movable, removable, droppable or
 * selectable, and can be copied as a bare position-and-type snapshot.
 */
package com.elnevex.match3.core.elements;

import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 空白元素
 */
public final class BlankTile extends Element {
    public BlankTile() {
    }

    public BlankTile(int column, int row, ElementType elementType, GameBoard gameBoard) {
        super(column, row, elementType, gameBoard);
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isDroppable() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * The copy is built with the no-arg constructor, so it carries column, row and type but no
     * board reference.
     */
    @Override
    public Element copy() {
        BlankTile blankTile = new BlankTile();
        blankTile.column = column;
        blankTile.row = row;
        blankTile.elementType = elementType;
        return blankTile;
    }
}
