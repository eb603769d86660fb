package com.lorrolix.common.callback;

/**
 * 图像压缩器
 * 
 * 
 */
public interface ImageCompressor {
	/** 压缩图像 */
	public void compress(String sourcePath, String targetPath, int quality);
}
