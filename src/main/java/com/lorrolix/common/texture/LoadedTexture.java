package com.lorrolix.common.texture;

import com.badlogic.gdx.graphics.TextureData;

/**
 * 已经加载的纹理
 * 
 * 
 */
final public class LoadedTexture {
	/** 路径名 */
	String path;
	/** 纹理数据 */
	TextureData data;
	/** 纹理 */
	EncryptedTexture texture;
}
