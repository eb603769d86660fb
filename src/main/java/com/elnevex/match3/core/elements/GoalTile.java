/*
 * A goal tile drawn as a looping animation instead of a plain image; it can drop through the board
 * but can't be selected.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 目标元素
 */
public final class GoalTile extends Element {
    /**
     * Only the full constructor loads this, so copies made with the no-arg constructor leave it
     * null.
     */
    private Animation<TextureRegion> animation;

    public GoalTile() {
    }

    public GoalTile(int column, int row, ElementType elementType, GameBoard gameBoard) {
        super(column, row, elementType, gameBoard);
        animation = AnimationManager.getAnimation("animationGoal");
    }

    @Override
    public final void drawContent(Batch batch, float parentAlpha) {
        // Replaces the base content drawing with the goal animation.
        drawAnimation(batch, animation);
    }

    /**
     * 特殊元素可掉落
     */
    @Override
    public final boolean isDroppable() {
        return true;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final Element copy() {
        GoalTile goalTile = new GoalTile();
        goalTile.column = column;
        goalTile.row = row;
        goalTile.elementType = elementType;
        return goalTile;
    }
}
