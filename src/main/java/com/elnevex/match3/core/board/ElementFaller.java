/*
 * Refills empty cells after removals by moving elements into them and spawning new ones, writing
 * straight into the board's elements grid and pendingElements list. Row indices grow upward here:
 * row + 1 is the cell above, and maxRow - 1 is the top playable row, where new elements appear.
 * spawnFromTop stops at its first spawn or first move of an element not yet pending, so callers
 * repeat it until it returns false. moveDiagonal runs that vertical fill first and again after
 * every sideways slide, so a straight drop is tried before any diagonal fill.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;

import java.util.List;
import java.util.Map;

/**
          * @description 元素填充类
          */
public final class ElementFaller {

    /**
     * Supplies the grid, row bounds, pending list, spawn-column flags, builder, effect group and
     * cell views used by both methods.
     */
    public GameBoard board;

    public ElementFaller(GameBoard board) {
        this.board = board;
    }

    /**
     * Scans the playable rows bottom up, left to right, and fills empty cells either by pulling
     * down the movable element directly above or by spawning spawnCode there. It returns true
     * right after a spawn or after moving an element that was not yet pending, and false when a
     * full scan made no such change.
     */
    private boolean spawnFromTop(String spawnCode) {
        final int columns = board.columns;
        final int minRow = board.getMinRow();
        final int maxRow = board.getMaxRow();
        final Element[][] elements = board.elements;
        final List<Element> fallingElements = board.pendingElements;
        final Map<Integer, Boolean> spawnColumns = board.spawnColumns;
        final Group effectGroup = board.effectGroup;

        for (int row = minRow; row < maxRow; row++) {
            for (int column = 0; column < columns; column++) {
                final Element element = elements[row][column];
                if (element != null)
                    continue;

                // An empty cell in the top playable row has nothing above it, so it always
                // receives a new element.
                if (row == maxRow - 1) {
                    // 添加新元素
                    final Element e = board.boardBuilder.addElement(column, row, spawnCode);
                    // The new actor joins effectGroup, takes its grid cell and is marked pending,
                    // like a moved element.
                    effectGroup.addActor(e);
                    elements[row][column] = e;
                    fallingElements.add(e);
                    e.addLink(Direction.bottom);

                    return true;
                } else if (row < maxRow - 1) {
                    final Element top = elements[row + 1][column];
                    // Nothing can drop in from directly above here, so the cell is filled only by
                    // a spawn, and only when the whole column above it is clear.
                    if (top == null || !top.isMovable()) {

                        boolean above_spawnable = true;
                        {
                            // 检测上方
                            final BoardUtils manager = board.boardManager;

                            // The column counts as clear when every cell above up to the top is
                            // empty or blank-typed and its view cell is passable. One other
                            // element or impassable cell blocks the spawn, and the gap is left for
                            // moveDiagonal.
                            for (int r = row + 1; r < manager.board.getMaxRow(); r++) {

                                final Element element_ = manager.board.elements[r][column];
                                if (element_ != null
                                        && element_.getElementType() != ElementType.blank) {

                                    above_spawnable = false;
                                    break;
                                }

                                if (!manager.board.boardView.getCell(column, r).isPassable()) {
                                    above_spawnable = false;
                                    break;
                                }
                            }
                        }

                        // spawnColumns.get(column) is unboxed, so spawnColumns must hold an
                        // entry for every column that reaches this check, or this throws a
                        // NullPointerException.
                        if (above_spawnable && spawnColumns.get(column)) {
                            // 添加新元素
                            final Element e = board.boardBuilder.addElement(column, row, spawnCode);
                            // Same spawn steps as the top row, but the new element is placed
                            // directly at this lower row, past the empty or blank cells above it.
                            effectGroup.addActor(e);
                            elements[row][column] = e;
                            fallingElements.add(e);
                            e.addLink(Direction.bottom);

                            return true;
                        }

                    } else {
                        // 从上方填充
                        final Element e = elements[row + 1][column];
                        // The source cell is cleared before the target is written, so the element
                        // sits in exactly one cell. The vacated cell is higher up, so this same
                        // scan reaches it later and can fill it in turn.
                        elements[row + 1][column] = null;
                        elements[row][column] = e;
                        e.setColumn(column);
                        e.setRow(row);
                        e.addLinkFrom(new GridPoint2(column, row + 1),Direction.bottom);
                        // An element that is already pending does not end the call; the scan keeps
                        // going, so a column of pending elements can shift down one row each
                        // within a single pass.
                        if (!fallingElements.contains(e)) {
                            fallingElements.add(e);

                            return true;
                        }
                    }
                }
            }

        }

        // No cell could take a spawn or a not-yet-pending element in this scan.
        return false;
    }

    //元素斜落填充并填充至 顶端
    public final boolean moveDiagonal(final String spawnElementCode) {


        // 尝试从顶端填充
        while (this.spawnFromTop(spawnElementCode));

        // Each pass scans columns left to right and rows bottom up for an empty cell whose up-left
        // or up-right neighbour is removable. It slides one such element in, refills vertically
        // and restarts the scan; the method returns false once a full pass finds nothing to slide.
        for (; ; ) {

            final int columns = board.columns;
            final int minRow = board.getMinRow();
            final int maxRow = board.getMaxRow();
            final Element[][] elements = board.elements; // 游戏中的元素.
            final List<Element> pendingElements = board.pendingElements; // 准备落下的元素.
            boolean found = false;
            // 每移动一个元素后从头重新扫描
            for (int column = 0; column < columns && !found; column++) {
                int row = minRow;
                // Rows stop below the top row because row + 1 must exist; top-row gaps are left to
                // spawnFromTop.
                for (; row < maxRow - 1; row++) {
                    final Element element = elements[row][column];
                    if (element == null) {
                        // When both diagonal sources are removable, randomBoolean picks the side;
                        // when only one is, the left source is checked before the right.
                        if (column - 1 >= 0
                                && elements[row + 1][column - 1] != null && elements[row + 1][column - 1].isRemovable()
                                && column + 1 < columns
                                && elements[row + 1][column + 1] != null && elements[row + 1][column + 1].isRemovable()) {

                            if(com.badlogic.gdx.math.MathUtils.randomBoolean()){

                                // 随机落入左侧或右侧.
                                // 左下方
                                final Element e = elements[row + 1][column - 1];
                                // Row and column are set and the source cell is nulled so the
                                // element's fields and its grid cell agree; the link records the
                                // old cell and the direction of travel.
                                e.setRow(row);
                                e.setColumn(column);
                                elements[row][column] = e;
                                elements[row + 1][column - 1] = null;
                                e.addLinkFrom(new GridPoint2(column - 1, row + 1), Direction.leftBottom);

                                if (!pendingElements.contains(e))
                                    pendingElements.add(e);
                                // Setting found makes the column loop stop after the inner break.
                                // The vertical refill that follows lets the vacated up-left cell
                                // fill from above before the next diagonal scan.
                                found = true;

                                // 填充至顶端
                                while (this.spawnFromTop(spawnElementCode));
                                break;

                            }else {

                                // 右下方
                                final Element e = elements[row + 1][column + 1];
                                e.setRow(row);
                                e.setColumn(column);
                                elements[row][column] = e;
                                elements[row + 1][column + 1] = null;
                                e.addLinkFrom(new GridPoint2(column + 1, row + 1), Direction.rightBottom);

                                if (!pendingElements.contains(e))
                                    pendingElements.add(e);
                                // As on the left side, the cell just vacated up-right is refilled
                                // vertically before the scan restarts.
                                found = true;

                                // 填充至顶端
                                while (this.spawnFromTop(spawnElementCode));
                                break;
                            }

                        }
                        else if (column - 1 >= 0
                                && elements[row + 1][column - 1] != null && elements[row + 1][column - 1].isRemovable()) {
                            // 左下方
                            final Element e = elements[row + 1][column - 1];
                            e.setRow(row);
                            e.setColumn(column);
                            elements[row][column] = e;
                            elements[row + 1][column - 1] = null;
                            e.addLinkFrom(new GridPoint2(column - 1, row + 1), Direction.leftBottom);

                            if (!pendingElements.contains(e))
                                pendingElements.add(e);
                            // Only the left source is removable here, so the slide comes from
                            // up-left without a random pick.
                            found = true;

                            // 填充至顶端
                            while (this.spawnFromTop(spawnElementCode));
                            break;
                        } else if (column + 1 < columns
                                && elements[row + 1][column + 1] != null && elements[row + 1][column + 1].isRemovable()) {
                            // 右下方
                            final Element e = elements[row + 1][column + 1];
                            e.setRow(row);
                            e.setColumn(column);
                            elements[row][column] = e;
                            elements[row + 1][column + 1] = null;
                            e.addLinkFrom(new GridPoint2(column + 1, row + 1), Direction.rightBottom);

                            if (!pendingElements.contains(e))
                                pendingElements.add(e);
                            // Reached only when the left source is missing or not removable, so
                            // this branch always slides from up-right.
                            found = true;

                            // 填充至顶端
                            while (this.spawnFromTop(spawnElementCode));
                            break;
                        }
                    }
                }
            }

            // A pass with no slide means no diagonal fill is left, and the vertical refill after
            // the last slide has already run.
            if (!found)
                return false;
        }
    }

};
