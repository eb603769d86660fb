/*
 * A monster tile that stays in place, pulses with a looping squash-and-stretch animation and, when
 * devourNeighbor is called, turns one qualifying orthogonal neighbour into another monster.
 * devourNeighbor gathers candidates, picks one at random, removes it and plays an effect. When
 * that effect finishes, it builds a new monster through the board's builder, stores it in the
 * board grid and hands control back through the caller's callback. Board input is switched off for
 * the length of the effect.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.enums.Direction;
import com.elnevex.match3.core.enums.ElementType;

/**
 * 怪兽元素，吞噬周围砖块
 */
public final class DevourerTile extends Element {
    public DevourerTile() {
    }

    public DevourerTile(int column, int row, ElementType elementType, GameBoard gameBoard) {
        super(column, row, elementType, gameBoard);
        // The pivot sits at the bottom centre so the scaling keeps the tile's base in place.
        setOrigin(getWidth() / 2, 0);
        // Loops forever: 0.8 s to 95% width and 105% height, then 0.8 s to the reverse, giving a
        // 1.6 s cycle.
        addAction(Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(0.95f, 1.05f, 0.8f, Interpolation.exp5),
                        Actions.scaleTo(1.05f, 0.95f, 0.8f, Interpolation.exp5)
                )
        ));

    }

    /**
     * 随机吞噬周围一颗可被吞噬的砖块，在被吞噬的位置生成一颗新的怪兽
     */
    public final void devourNeighbor(Runnable runnable) {
        Array<Element> neighbors = new Array<>();
        Element neighborTopElement = getNeighbor(Direction.top);
        Element neighborBottomElement = getNeighbor(Direction.bottom);
        Element neighborLeftElement = getNeighbor(Direction.left);
        Element neighborRightElement = getNeighbor(Direction.right);
        // A neighbour qualifies when it exists, its type takes part in match checks, and it has
        // either no fall trigger or one whose type is positive. Candidates are added in the order
        // left, right, top, bottom.
        if (neighborLeftElement != null && neighborLeftElement.elementType.isCheckMatch() &&
                (neighborLeftElement.getFallTrigger() == null || /*只吞噬没有神器或神器为正面类型的元素*/
                        neighborLeftElement.getFallTrigger().getType().isPositive())
        ) {
            neighbors.add(neighborLeftElement);
        }
        if (neighborRightElement != null && neighborRightElement.elementType.isCheckMatch() &&
                (neighborRightElement.getFallTrigger() == null || /*只吞噬没有神器或神器为正面类型的元素*/
                        neighborRightElement.getFallTrigger().getType().isPositive())
        ) {
            neighbors.add(neighborRightElement);
        }
        if (neighborTopElement != null && neighborTopElement.elementType.isCheckMatch() &&
                (neighborTopElement.getFallTrigger() == null || /*只吞噬没有神器或神器为正面类型的元素*/
                        neighborTopElement.getFallTrigger().getType().isPositive())
        ) {
            neighbors.add(neighborTopElement);
        }
        if (neighborBottomElement != null && neighborBottomElement.elementType.isCheckMatch() &&
                (neighborBottomElement.getFallTrigger() == null || /*只吞噬没有神器或神器为正面类型的元素*/
                        neighborBottomElement.getFallTrigger().getType().isPositive())
        ) {
            neighbors.add(neighborBottomElement);
        }

        if (neighbors.size > 0) {
            // Only one neighbour is taken per call, chosen at random from the candidates.
            Element devourTile = neighbors.random();
            this.board.setCanInput(false);
            SoundManager.playSound("sound.bad.eat");
            // The position is saved before the tile is removed so the callback can place the new
            // monster in the same cell.
            final int column = devourTile.column, row = devourTile.row;
            AnimationActor animationActor = AnimationManager.createDefaultAnimationActor("badCreate");
            animationActor.setPosition(devourTile.getX(Align.center), devourTile.getY(Align.center), Align.center);
            this.board.effectGroup.addActor(animationActor);
            animationActor.setOnFinished(new Runnable() {
                @Override
                public void run() {
                    // Runs when the effect ends: the new monster replaces the eaten tile in the
                    // grid, input is restored, then the caller continues.
                    Element devourer = board.boardBuilder.createElement(column, row, ElementType.devourer.getCode());
                    board.elements[row][column] = devourer;
                    board.effectGroup.addActor(devourer);
                    board.setCanInput(true);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            // Detaches the eaten tile's actor right away; its grid slot is overwritten only later,
            // in the callback.
            devourTile.remove();
        } else {
            // With no candidates the callback runs at once, so the caller's sequence still
            // proceeds.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 不可移动
     */
    @Override
    public final boolean isMovable() {
        return false;
    }

    @Override
    public final boolean isRemovable() {
        return false;
    }

    @Override
    public final boolean isDroppable() {
        return false;
    }

    @Override
    protected final AnimationActor createAnimEffect() {
        AnimationActor actor = AnimationManager.createDefaultAnimationActor("badAnimation");
        actor.setSize(160.0f, 160.0f);
        return actor;
    }

    /**
     * Copies position and type only; the no-arg constructor adds no board and no pulse animation.
     */
    @Override
    public final Element copy() {
        DevourerTile devourer = new DevourerTile();
        devourer.column = column;
        devourer.row = row;
        devourer.elementType = elementType;
        return devourer;
    }
}
