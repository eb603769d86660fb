package com.lorrolix.common.scene2d.particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays a pooled particle effect at the actor's position. When the effect has finished, it goes
 * back to its pool and the actor removes itself.
 */
public final class ParticleEffectActor extends Actor {
	private final PooledEffect effect;

	public ParticleEffectActor(ParticleEffectSource source) {
		effect = ParticleEffectPools.obtain(source);
	}

	public void start() {
		effect.start();
	}

	/** Emits no new particles; the live ones run out. */
	public void stop() {
		effect.allowCompletion();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Moved before update, so particles emitted this frame start at the actor's current spot.
		effect.setPosition(getX(), getY());
		effect.update(delta);
		if (effect.isComplete()) {
			// Once freed, the pool may hand the effect to another actor, so this one leaves the
			// stage at once.
			effect.free();
			remove();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}
}
