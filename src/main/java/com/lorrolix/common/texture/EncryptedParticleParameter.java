/*
 * Loader parameters for EncryptedParticleEffect, adding two public strings: atlasFile and key.
 */
package com.lorrolix.common.texture;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class EncryptedParticleParameter extends AssetLoaderParameters<EncryptedParticleEffect> {
	public String atlasFile;
	public String key;
}
