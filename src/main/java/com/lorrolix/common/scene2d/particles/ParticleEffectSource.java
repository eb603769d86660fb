package com.lorrolix.common.scene2d.particles;

/**
 * Names a particle effect (its ResourceLoader name, such as "succLight") and the scale it is drawn
 * at. Equal sources share one pool in ParticleEffectPools.
 */
public final class ParticleEffectSource {
	final String path;
	final float scale;

	public ParticleEffectSource(String name) {
		this(name, 1);
	}

	public ParticleEffectSource(String name, float scale) {
		this.path = name;
		this.scale = scale;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ParticleEffectSource)) {
			return false;
		}
		ParticleEffectSource other = (ParticleEffectSource) o;
		// Scales compare exactly, so 1 and 1.0001 get separate pools; a null name makes equals and
		// hashCode throw.
		return path.equals(other.path) && scale == other.scale;
	}

	@Override
	public int hashCode() {
		return path.hashCode() * 31 + Float.floatToIntBits(scale);
	}
}
