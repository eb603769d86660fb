package com.lorrolix.common.texture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** An atlas read from an encrypted .atlas file and its encrypted pages. */
public class EncryptedTextureAtlas extends TextureAtlas {
}
