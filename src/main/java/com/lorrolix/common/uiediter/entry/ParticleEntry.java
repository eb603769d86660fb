package com.lorrolix.common.uiediter.entry;

/**
 * A Particle node; its scale is the ActorEntry scale.
 */
public final class ParticleEntry extends ActorEntry {
	/**
	 * The effect's ResourceLoader name, as ParticleEffectSource takes it.
	 */
	private String particleName;

	public String getParticleName() {
		return particleName;
	}

	public void setParticleName(String particleName) {
		this.particleName = particleName;
	}
}
