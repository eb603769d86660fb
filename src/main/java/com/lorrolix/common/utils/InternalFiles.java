/*
 * Reads a file bundled as an internal asset and returns its whole content as a string.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;

/**
 * 实现内部资源的操作
 *
 */
public final class InternalFiles {

    public static String readInternalFile(String name) {
        return Gdx.files.internal(name).readString();
    }
}
