/*
 * Loader parameters for EncryptedTextureAtlas that add a single public key string.
 */
package com.lorrolix.common.texture;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public class EncryptedAtlasParameter extends AssetLoaderParameters<EncryptedTextureAtlas> {
	public String key;
}
