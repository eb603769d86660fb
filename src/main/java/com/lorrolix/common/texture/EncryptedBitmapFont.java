package com.lorrolix.common.texture;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A bitmap font whose pages are encrypted. */
public class EncryptedBitmapFont extends BitmapFont {
}
