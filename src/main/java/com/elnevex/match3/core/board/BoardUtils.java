/*
 * Provides queries and helpers over a grid indexed as elements[row][column], limited to the
 * playable rows from minRow up to but not including maxRow. Instance methods read the grid of the
 * GameBoard given at construction. The static helpers take any grid plus row bounds, so they also
 * work on copies. refreshBoard shuffles gems inside a copied grid and returns that copy with an
 * old-to-new position map, leaving board.elements' arrays unchanged. collectRandom draws through
 * pickRandomElement, and withLinkedMagic grows its list through the recursive addMagicLinks.
 */
package com.elnevex.match3.core.board;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.elements.BarrierElement;
import com.elnevex.match3.core.elements.DropableBarrierTile;
import com.elnevex.match3.core.elements.MagicElement;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
          * @description 棋盘工具类
          */
public class BoardUtils {
    public final int matchSize = 3;
    /**
     * Source of the grid, row bounds and column count for every instance method; the static
     * helpers never read it.
     */
    public GameBoard board;

    public BoardUtils(final GameBoard board) {

        this.board = board;
    }


    // 收集位于同一斜线(索引为 diagonal)上的宝石元素.
    private List<Element> collectByDiagonal(final int diagonal) {
        final List<Element> ret = new ArrayList<>();
        final int minRow = board.minRow;
        final int maxRow = board.maxRow;
        final int columns = board.columns;

        for (int r = minRow; r < maxRow; r++) {
            for (int c = 0; c < columns; c++) {
                final Element e = board.getElement(c, r);
                if (e != null && e instanceof MagicElement) {
                    // The index is column + 8 - (row - minRow), taken from the element's own
                    // position: a gem at column 0 on minRow gets 0 + 8 - 0 = 8, and one at column
                    // 1 a row higher gets 1 + 8 - 1 = 8, so each index is a line that moves one
                    // column right per row up.
                    final int flippedRow = (8) - (e.getRow() - minRow);

                    if (e.getColumn() + flippedRow == diagonal)
                        ret.add(e);

                }
            }
        }

        return ret;
    }

    /**
     * Returns up to collectSize distinct elements, fewer if the board has fewer candidates. Each
     * pick is drawn among the candidates not yet held.
     */
    public static List<Element> collectRandom(final Element[][] elements, final int collectSize, final int minRow, final int maxRow) {
        final List<Element> ret = new ArrayList<>();

        // Each round rescans the grid, and pickRandomElement skips what ret already holds, so no
        // element is returned twice; a collectSize of zero or less returns an empty list.
        while (ret.size() < collectSize) {
            final Element e = pickRandomElement(elements, minRow, maxRow, ret);

            if (e == null) // 已经没有元素可用.
                break;

            ret.add(e);
        }

        return ret;
    }


    /**
     * Appends the up to four orthogonal neighbours of e that pass isSolidElement and are not yet
     * in elementList; diagonals are never checked. Rows outside [minRow, maxRow) and columns
     * outside the width of the first grid row are skipped, and e must report a row and column
     * inside elements.
     */
    public static void addNeighbors(final Element[][] elements, final Element e, final List<Element> elementList, final int minRow, final int maxRow) {

        final int columns = elements[0].length;
        final int column = e.getColumn(), row = e.getRow();

        // The cell above (row + 1) is tested first, then below, left and right, which fixes the
        // order new entries are appended in.
        if (row + 1 < maxRow && elements[row + 1][column] != null && isSolidElement(elements[row + 1][column])) {
            if (!elementList.contains(elements[row + 1][column])) {
                elementList.add(elements[row + 1][column]);
            }
        }
        if (row - 1 >= minRow && elements[row - 1][column] != null && isSolidElement(elements[row - 1][column])) {
            if (!elementList.contains(elements[row - 1][column])) {
                elementList.add(elements[row - 1][column]);
            }
        }

        if (column - 1 >= 0 && elements[row][column - 1] != null && isSolidElement(elements[row][column - 1])) {
            if (!elementList.contains(elements[row][column - 1])) {
                elementList.add(elements[row][column - 1]);
            }
        }

        if (column + 1 < columns && elements[row][column + 1] != null && isSolidElement(elements[row][column + 1])) {
            if (!elementList.contains(elements[row][column + 1])) {
                elementList.add(elements[row][column + 1]);
            }
        }
    }

    /**
     * A blank-typed element never counts. Otherwise an element counts when it is a barrier tile, a
     * droppable barrier tile or a devourer, or when its fall trigger has type badCover.
     */
    private static boolean isSolidElement(final Element e) {
        return e != null
                && e.getElementType() != ElementType.blank

                && (e instanceof BarrierElement
                || e instanceof DropableBarrierTile
                || e.getElementType() == ElementType.devourer
                || (e.getFallTrigger() != null && e.getFallTrigger().getType() == MagicType.badCover));
    }

    /**
     * Accepts toCheck only when it touches the last collected element and shares the type of every
     * element collected so far, so a chain grows one adjacent step at a time. The list must be
     * non-empty, because its last element is read before any other check.
     */
    public static boolean isChainable(final List<Element> collectedElements, final Element toCheck) {

        // check connected.
        if (collectedElements.get(collectedElements.size() - 1).isAdjacentTo(toCheck)) {

            // check same type.
            for (final Element collectedElement : collectedElements) {
                if (collectedElement.getElementType() != toCheck.getElementType()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Every cell is a centre, edge rows and columns too; neighbours outside the board or outside
     * [minRow, maxRow) are skipped. Returns true if some gem has at least two same-type gems among
     * its eight neighbours.
     */
    public static boolean hasConnectedGroup(final Element[][] elements, final int minRow, final int maxRow) {
        final int columns = elements[0].length;
        int count;
        for (int row = minRow; row < maxRow; row++) {
            for (int column = 0; column < columns; column++) {
                final Element e = elements[row][column];
                if (isGem(e)) {
                    count = 0;
                    // The 3x3 window is clamped to the board and the playable rows, and matching
                    // neighbours need not line up: a gem with one same-type gem to its left and
                    // another diagonally up-right reaches count 2 and returns true.
                    for (int r = Math.max(row - 1, minRow); r <= Math.min(row + 1, maxRow - 1); r++)
                        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, columns - 1); c++)
                            if ((r != row || c != column) && isGem(elements[r][c]) && elements[r][c].isSameType(e))
                                count++;
                    if (count >= 2)// 该宝石周围至少有2个相同的宝石.
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * Only selectable, droppable, movable elements without magic that are not in picked are
     * eligible. Returns null when none are, which ends collectRandom.
     */
    private static Element pickRandomElement(final Element[][] elements, final int minRow, final int maxRow, final List<Element> picked) {
        final int columns = elements[0].length;
        int column, row;
        Element e;
        final List<Element> es = new ArrayList<>();
        for (row = minRow; row < maxRow; row++) {
            for (column = 0; column < columns; column++) {
                e = elements[row][column];
                if (e != null && e.isSelectable() && e.isDroppable() && e.isMovable() && e.getFallTrigger() == null && !picked.contains(e))
                    es.add(e);
            }
        }

        // MathUtils.random(0, n - 1) is inclusive at both ends, so with 3 candidates the index is
        // 0, 1 or 2, and each candidate can be drawn.
        return es.size() == 0 ? null : es.get(MathUtils.random(0, es.size() - 1));
    }

    /**
     * Any non-null MagicElement counts as a gem; its element type is not checked.
     */
    private static boolean isGem(final Element e) {
        return e != null && e instanceof MagicElement;
    }


    /**
     * Builds new arrays of board.rows by board.columns and fills them from every row, including
     * rows outside the playable range. Empty cells stay null, and each element is replaced by
     * whatever its copy() returns, so refreshBoard writes only into these new arrays.
     */
    private Element[][] copyGrid() {
        final int rows = board.rows;
        final int columns = board.columns;
        final Element[][] original = board.elements;

        final Element[][] ret = new Element[rows][];
        for (int i = 0; i < rows; i++) {
            ret[i] = new Element[columns];
            for (int j = 0; j < ret[i].length; j++) {
                if (original[i][j] == null)
                    continue;
                ret[i][j] = original[i][j].copy();
            }
        }

        return ret;
    }


    /**
     * Shuffles the eligible gems among the cells they already occupy and returns {shuffled grid
     * copy, map from old position to new position}. A gem is eligible when its fall trigger is
     * absent or has a positive type; all other cells keep their copied contents.
     */
    public final Object[] /* Element[][], Map<GridPoint2,GridPoint2>(index, newIndex) */ refreshBoard() {
        System.out.println("tryRefresh()...");
        final int minRow = board.minRow;
        final int maxRow = board.maxRow;
        final int columns = board.columns;

        final Object[] ret = new Object[2];

        final List<GridPoint2> gp2s = new ArrayList<>();
        final List<Element> es = new ArrayList<>();
        final Element[][] elements = copyGrid();
        Element e;

        for (int row = minRow; row < maxRow; row++) {
            for (int column = 0; column < columns; column++) {
                e = elements[row][column];

                if (e != null
                        && isGem(e)
                        && (e.getFallTrigger() == null || e.getFallTrigger().getType().isPositive())
                        ) {
                    es.add(e);
                    gp2s.add(new GridPoint2(e.getColumn(), e.getRow()));
                }
            }
        }

        final Map<GridPoint2, GridPoint2> positions = new HashMap<>();
        GridPoint2 gp2;
        for (final Element e_ : es) {
            // Each drawn position is removed from the pool, so the gems land on a permutation of
            // the collected cells and each such cell is written once. With gems at (0,0) and
            // (1,0), if the first draws (1,0) the second must take (0,0), a swap; a gem may also
            // draw its own cell and stay.
            gp2 = gp2s.remove(MathUtils.random(0, gp2s.size() - 1));
            // The key is read before setColumn and setRow move the gem, so it holds the old
            // position. Both points are new objects, which keeps them independent of the list
            // entries.
            positions.put(new GridPoint2(e_.getColumn(), e_.getRow()), new GridPoint2(gp2));
            e_.setColumn(gp2.x);
            e_.setRow(gp2.y);
            elements[gp2.y][gp2.x] = e_;
        }

        ret[0] = elements;
        ret[1] = positions;

        return ret;
    }


    // 按斜线分组收集所有宝石元素.
    public final List<List<Element>> collectAllDiagonals() {
        final List<List<Element>> ret = new ArrayList<>();

        // Only indices 0 to 14 are tried, so a gem whose collectByDiagonal index falls outside
        // that range is in no returned list. Empty diagonals are dropped, and the others stay in
        // ascending index order; each index rescans the whole grid.
        for (int i = 0; i <= 14; i++) {
            final List<Element> cand = collectByDiagonal(i);
            if (cand.size() > 0)
                ret.add(cand);
        }

        return ret;
    }

    /**
     * Compares the element type's code string with equals across the playable rows, row by row
     * from minRow and left to right, which is also the order of the result.
     */
    public final List<Element> findByCode(final String code) {
        final Element[][] elements = board.elements;
        final List<Element> ret = new ArrayList<>();
        final int minRow = board.getMinRow();
        final int maxRow = board.getMaxRow();
        final int columns = board.columns;
        for (int row = minRow; row < maxRow; row++) {
            for (int column = 0; column < columns; column++) {
                final Element e = elements[row][column];
                if (e != null
                        && e.getElementType().getCode().equals(code))
                    ret.add(e);
            }
        }

        return ret;
    }

    /**
     * Only elements that carry a fall trigger are considered; the trigger type is compared with
     * equals, and results come in the same row-then-column order as findByCode.
     */
    public final List<Element> findByMagic(final MagicType type) {

        final Element[][] elements = board.elements;
        final List<Element> ret = new ArrayList<>();
        final int minRow = board.getMinRow();
        final int maxRow = board.getMaxRow();
        final int columns = board.columns;
        for (int row = minRow; row < maxRow; row++) {
            for (int column = 0; column < columns; column++) {
                final Element e = elements[row][column];
                if (e != null
                        && e.getFallTrigger() != null
                        && e.getFallTrigger().getType().equals(type))
                    ret.add(e);
            }
        }

        return ret;
    }

    /**
     * Matching goes through the code string, so every element type that shares that code is
     * returned together.
     */
    public final List<Element> findByType(final ElementType type) {
        return this.findByCode(type.getCode());
    }


    /**
     * Returns a new list that starts with all candidates in their given order, followed by the
     * elements reached through fall-trigger links; the candidates list passed in is not changed.
     * Only candidates with a fall trigger start a search.
     */
    public final List<Element> withLinkedMagic(final Element[][] elements, final List<Element> candidates) {
        final List<Element> cand = new ArrayList<>(candidates);

        for (final Element e : candidates) {
            if (e.getFallTrigger() != null)
                addMagicLinks(elements, e, cand);
        }

        return cand;
    }

    /**
     * Follows the trigger's points transitively and appends each selectable element found there
     * that is not yet in candidates; e itself is not added. An element is recursed into only when
     * it is newly added, so links that point back to collected elements end the walk instead of
     * looping.
     */
    public final void addMagicLinks(final Element[][] elements, final Element e, final List<Element> candidates) {
        if (e == null || e.getFallTrigger() == null)
            return;

        List<GridPoint2> links = e.getFallTrigger().getPoints();

        if (links == null || links.size() <= 0)
            return;

        Element e_;

        for (final GridPoint2 each : links) {
            // A point keeps the column in x and the row in y, hence [y][x]; the point is used
            // without a bounds check.
            e_ = elements[each.y][each.x];
            if (e_ != null
                    && e_.isSelectable()
                    && !candidates.contains(e_)) {
                candidates.add(e_);

                if (e_.getFallTrigger() != null) {
                    addMagicLinks(elements, e_, candidates);
                }

            }
        }

    }

}
