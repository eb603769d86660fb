/*
 * Final step of the particle flight: it stops the particle effect and then detaches it from the
 * stage.
 */
package com.elnevex.match3.core;

import com.lorrolix.common.scene2d.particles.ParticleEffectActor;

final class RemoveEffectTask implements Runnable {
    final MoveEffectTask parent;
    private final ParticleEffectActor effect;

    RemoveEffectTask(MoveEffectTask p, ParticleEffectActor e) {
        this.parent = p;
        this.effect = e;
    }

    @Override
    public void run() {
        effect.stop();
        effect.remove();
    }
}
