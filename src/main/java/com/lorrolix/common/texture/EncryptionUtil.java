package com.lorrolix.common.texture;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/**
 * Decrypts encrypted image files. The game ships its images plain (GameConfig.encryptedImages
 * false), so nothing is decrypted here.
 */
public final class EncryptionUtil {

	/**
	 * Always throws UnsupportedOperationException, for any file and key.
	 */
	public static Pixmap decrypt(FileHandle file, String key) {
		throw new UnsupportedOperationException("encrypted assets are not supported");
	}
}
