/*
 * Spends one move and sends a particle effect toward the element, removing the particle effect
 * once it arrives. It also refreshes the level goal display and plays the step sound.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.scene2d.particles.ParticleEffectActor;
import com.lorrolix.common.utils.SoundManager;

/**
 * Runnable that updates moves, plays sound and moves particle effect.
 */
final class MoveEffectTask implements Runnable {
    final GameBoard board;
    private final Element element;
    private final ParticleEffectActor effect;

    MoveEffectTask(GameBoard b, Element e, ParticleEffectActor a) {
        this.board = b;
        this.element = e;
        this.effect = a;
    }

    @Override
    public void run() {
        // The move counter is lowered by exactly one per run.
        board.levelProgress.setLeftMoveCount(board.levelProgress.getLeftMoveCount() - 1);
        board.refreshLevelGoal();
        SoundManager.playSound("sound.step.to.line");
        // Converts the element's local origin, its bottom-left corner, into stage coordinates to
        // serve as the flight target.
        Vector2 v = element.localToStageCoordinates(new Vector2());
        // The particle moves over 0.6 seconds to the origin shifted by half of TILE_HEIGHT on both
        // axes. RemoveEffectTask then stops and detaches it.
        effect.addAction(Actions.sequence(
                Actions.moveTo(v.x + Element.TILE_HEIGHT / 2.0F, v.y + Element.TILE_HEIGHT / 2.0F, 0.6F),
                Actions.run(new RemoveEffectTask(this, effect))
        ));
    }
}
