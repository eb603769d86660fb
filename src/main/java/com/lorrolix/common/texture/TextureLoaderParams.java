package com.lorrolix.common.texture;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.TextureData;

/** 纹理加载辅助参数 */
final public class TextureLoaderParams extends AssetLoaderParameters<EncryptedTexture> {
	/** 路径名 */
	public String fileName;
	/** 像素图格式 */
	public Format format = null;
	/** 是否使用Mipmap */
	public boolean useMipMaps = false;
	/** 纹理 */
	public EncryptedTexture texture = null;
	/** 纹理数据 */
	public TextureData textureData = null;
	/** 缩小过滤器 */
	public TextureFilter minFilter = TextureFilter.Nearest;
	/** 放大过滤器 */
	public TextureFilter magFilter = TextureFilter.Nearest;
	/** U方向上的环绕方式 */
	public TextureWrap wrapU = TextureWrap.ClampToEdge;
	/** V方向上的环绕方式 */
	public TextureWrap wrapV = TextureWrap.ClampToEdge;
}
