package com.lorrolix.common.utils;

/**
 * The decoder of encoded .bat level files. The game reads plain .tmx levels
 * (GameConfig.encodedLevels false); encoded levels are not decoded here.
 */
public final class TextDecoder {

	/**
	 * Every call throws, so an encoded level can never be read.
	 */
	public static String decode(String text) {
		throw new UnsupportedOperationException("encoded levels are not supported");
	}
}
