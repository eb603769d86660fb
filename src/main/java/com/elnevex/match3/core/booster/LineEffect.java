/*
 * Draws an animated strip between each pair of neighbors in the board's current chain of connected
 * elements, covering the board's full size. Each strip starts at the center of the earlier element
 * and is rotated toward the next one in one of eight directions. The frame comes from a looping
 * animation whose time advances in act. Nothing is drawn until the board has a last element type
 * and at least two connected elements.
 */
package com.elnevex.match3.core.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.utils.AnimationManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;

/**
 * 连线效果
 */
public final class LineEffect extends Actor {
    private GameBoard board;
    private Animation<TextureRegion> animation;
    private float stateTime;

    public LineEffect(GameBoard board) {
        this.board = board;
        this.animation = AnimationManager.getAnimation("lineAnimation");
        stateTime = 0;
        setSize(board.getWidth(), board.getHeight());
    }

    @Override
    public void act(float delta) {
        // Advances by the global frame time from Gdx.graphics rather than the delta argument.
        stateTime += Gdx.graphics.getDeltaTime();
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // A chain of n elements gives n - 1 strips, so a single element draws nothing.
        if (board.lastElementType != null && board.connectedElements.size() > 1) {
            for (int i = 0; i < board.connectedElements.size() - 1; i++) {
                Element a = board.connectedElements.get(i);
                Element b = board.connectedElements.get(i + 1);
                // Looping keyframe, so the strip animation repeats for as long as the chain is
                // shown.
                TextureRegion textureRegion = animation.getKeyFrame(stateTime, true);
                if (a.getRow() == b.getRow() && a.getColumn() < b.getColumn()) {// 向右
                    // The 110 x 52 region pivots on its bottom-left corner at the center of a. The
                    // -26, half the 52 height, centers the strip on the line toward b.
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2, getY() + a.getY() + a.getHeight() / 2 - 26, 0, 0, 110, 52, 1, 1, 0);
                } else if (a.getRow() == b.getRow() && a.getColumn() > b.getColumn()) {// 向左
                    // A -180 rotation about the corner flips the strip below the pivot, so +26 is
                    // used here to keep it centered.
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2, getY() + a.getY() + a.getHeight() / 2 + 26, 0, 0, 110, 52, 1, 1, -180);
                } else if (a.getRow() > b.getRow() && a.getColumn() == b.getColumn()) {// 向下
                    // Row greater than the next row counts as down, matching the bottom-up rows;
                    // after the -90 turn, the x offset of -26 centers the strip.
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2 - 26, getY() + a.getY() + a.getHeight() / 2, 0, 0, 110, 52, 1, 1, -90);
                } else if (a.getRow() < b.getRow() && a.getColumn() == b.getColumn()) {// 向上
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2 + 26, getY() + a.getY() + a.getHeight() / 2, 0, 0, 110, 52, 1, 1, 90);
                } else if (a.getRow() < b.getRow() && a.getColumn() < b.getColumn()) {// 向右上方
                    // Diagonal strips are stretched 1.2 times along their length to reach the
                    // diagonal neighbor.
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2 + 26, getY() + a.getY() + a.getHeight() / 2, 0, 0, 110, 52, 1.2f, 1, 45);
                } else if (a.getRow() > b.getRow() && a.getColumn() < b.getColumn()) {// 向右下方
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2 - 26, getY() + a.getY() + a.getHeight() / 2, 0, 0, 110, 52, 1.2f, 1, -45);
                } else if (a.getRow() > b.getRow() && a.getColumn() > b.getColumn()) {// 向左下方
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2 - 26, getY() + a.getY() + a.getHeight() / 2, 0, 0, 110, 52, 1.2f, 1, -135);
                } else if (a.getRow() < b.getRow() && a.getColumn() > b.getColumn()) {// 向左上方
                    // Pairs matching none of the eight directions, such as the same cell twice,
                    // draw nothing.
                    batch.draw(textureRegion, getX() + a.getX() + a.getWidth() / 2 + 26, getY() + a.getY() + a.getHeight() / 2, 0, 0, 110, 52, 1.2f, 1, 135);
                }
            }
        }
        super.draw(batch, parentAlpha);
    }
}
