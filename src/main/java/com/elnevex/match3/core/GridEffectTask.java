/*
 * Starts the grid magic effect: it plays the grid sound and adds the given animation to the
 * board's effect layer.
 */
package com.elnevex.match3.core;

import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.SoundManager;

final class GridEffectTask implements Runnable {
    final GameBoard board;
    private final AnimationActor effect;

    GridEffectTask(GameBoard b, AnimationActor a) {
        this.board = b;
        this.effect = a;
    }

    @Override
    public void run() {
        SoundManager.playSound("sound.magic.grid");
        // The animation is only added here; it is not removed within this task.
        board.effectGroup.addActor(effect);
    }
}
