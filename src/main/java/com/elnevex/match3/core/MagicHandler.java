/*
 * Base for the magic effects attached to an element: subclasses name their type and may supply
 * affected grid points and animation actors. showEffect places those actors on the owning board's
 * effect layer.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;
import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.elnevex.match3.core.enums.MagicType;

import java.util.List;

public abstract class MagicHandler {
    protected Element element;

    protected MagicHandler() {}

    /**
     * Attach the element this handler belongs to.
     */
    public final void setElement(Element b) {
        // Must be set before showEffect, which reaches the board through this element.
        this.element = b;
    }

    public abstract MagicType getType();
    /**
     * Null by default, meaning the handler affects no extra points.
     */
    public List<GridPoint2> getPoints() { return null; }
    protected List<AnimationActor> getActors() { return null; }
    protected void onActorAdded() {}

    public void showEffect() {
        // A null list from getActors means no effect is shown; otherwise onActorAdded runs once
        // per actor added.
        List<AnimationActor> list = getActors();
        if (list != null) {
            for (AnimationActor a : list) {
                GameBoard b = element.getBoard();
                b.effectGroup.addActor(a);
                onActorAdded();
            }
        }
    }
}
