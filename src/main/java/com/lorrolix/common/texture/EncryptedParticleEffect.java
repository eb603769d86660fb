package com.lorrolix.common.texture;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/** A particle effect whose images come from an encrypted atlas. */
public class EncryptedParticleEffect extends ParticleEffect {
}
