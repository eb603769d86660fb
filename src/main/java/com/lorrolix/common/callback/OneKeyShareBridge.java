package com.lorrolix.common.callback;

/**
 * 一键分享桥
 * 
 * 
 */
public interface OneKeyShareBridge {
	/**
	 * share()
	 * @param text 分享的文本
	 * @param picturePath 分享的图片地址
	 */
	void share(String text, String picturePath);
}
