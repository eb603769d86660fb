package com.lorrolix.common.texture;

import com.badlogic.gdx.audio.Music;

/** Music read from an encrypted file. */
public interface EncryptedMusic extends Music {
}
