/*
 * Turns an element into a magic element once its creation animation finishes: it plays a sound and
 * shows a light effect. It sets both triggers of the given type and removes the animating actor.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.utils.SoundManager;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.factory.MagicFactory;

final class CreateElementTask implements Runnable {
    final GameBoard board;
    private final Element element;
    private final MagicType type;
    private final Actor actor;
    private final Element target;
    private final Runnable after;

    CreateElementTask(GameBoard b, Element e, MagicType t, Actor a, Element tgt, Runnable after) {
        this.board = b;
        this.element = e;
        this.type = t;
        this.actor = a;
        this.target = tgt;
        this.after = after;
    }

    @Override
    public void run() {
        SoundManager.playSound("sound.create.super.element");
        element.showLightEffect();
        // The fall and clear triggers each come from their own factory call.
        element.setFallTrigger(MagicFactory.create(type));
        element.setClearTrigger(MagicFactory.create(type));
        actor.remove();
        // Input and the follow-up task resume only for the run whose element equals the target, so
        // several of these tasks can run but only one of them finishes the sequence.
        if (target.equals(element)) {
            board.setCanInput(true);
            if (after != null) {
                after.run();
            }
        }
    }
}
