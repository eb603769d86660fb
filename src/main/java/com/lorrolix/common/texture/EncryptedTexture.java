package com.lorrolix.common.texture;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/** A texture made from a decrypted image. */
public class EncryptedTexture extends Texture {
	/**
	 * Built from a pixmap already decrypted, as EncryptionUtil.decrypt returns.
	 */
	public EncryptedTexture(Pixmap pixmap) {
		super(pixmap);
	}
}
