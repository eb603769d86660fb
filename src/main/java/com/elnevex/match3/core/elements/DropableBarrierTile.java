/*
 * A barrier that can be moved but is neither removable nor droppable. Its disappearance plays a
 * sound and a tile-sized effect and hides the tile. Only after the effect's duration does it
 * detach itself from the board and the scene.
 */
package com.elnevex.match3.core.elements;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.Element;
import com.elnevex.match3.core.GameBoard;
import com.elnevex.match3.core.enums.ElementType;

import java.util.Map;

/**
 * 可掉落的障碍元素
 */
public final class DropableBarrierTile extends Element {
    public DropableBarrierTile() {
    }

    public DropableBarrierTile(int column, int row, ElementType elementType, GameBoard gameBoard) {
        super(column, row, elementType, gameBoard);
    }

    @Override
    public final void playDisappear(Map<String, ?> args) {
        //音效
        SoundManager.playSound("sound.dropable.barrier");

        //特效
        AnimationActor animActor = AnimationManager.createDefaultAnimationActor("animationEleBarrier");
        // The effect is sized to one tile and centred on this tile in the parent's coordinates.
        animActor.setSize(TILE_WIDTH, TILE_HEIGHT);
        animActor.setPosition(getX(Align.center), getY(Align.center), Align.center);
        this.getParent().addActor(animActor);

        // The tile is hidden at once so the effect shows in its place, while the actor stays
        // attached until the delayed removal runs.
        setVisible(false);
        this.addAction(Actions.sequence(
                Actions.delay(animActor.getDuration()),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Board removal runs before the actor is detached, and both wait for the
                        // effect's full duration.
                        board.removeElement(DropableBarrierTile.this, true);
                        DropableBarrierTile.this.remove();
                    }
                })
        ));
    }

    @Override
    public final boolean isMovable() {
        return true;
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
    public final Element copy() {
        // The copy holds position and type only, with no board.
        DropableBarrierTile tile = new DropableBarrierTile();
        tile.column = column;
        tile.row = row;
        tile.elementType = elementType;
        return tile;
    }
}
