package com.elnevex.match3.core;

import com.lorrolix.common.scene2d.ui.animation.AnimationActor;
import com.lorrolix.common.utils.SoundManager;

/**
 * Runnable that plays the cross effect sound and adds both animations to the effect layer.
 */
final class CrossEffectTask implements Runnable {
    final GameBoard board;
    private final AnimationActor aa1, aa2;

    CrossEffectTask(GameBoard b, AnimationActor a1, AnimationActor a2) {
        this.board = b;
        this.aa1 = a1;
        this.aa2 = a2;
    }

    @Override
    public void run() {
        SoundManager.playSound("sound.magic.cross");
        board.effectGroup.addActor(aa1);
        board.effectGroup.addActor(aa2);
    }
}
