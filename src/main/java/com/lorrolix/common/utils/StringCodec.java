package com.lorrolix.common.utils;

/**
 * The codec of encoded preference values. The game keeps its preferences plain
 * (GameConfig.encodedPreferences false); encoded values are not read or written here.
 */
final class StringCodec {

	/**
	 * Every call throws, whatever the text.
	 */
	static String encode(String text) {
		throw new UnsupportedOperationException("encoded preferences are not supported");
	}

	/**
	 * Every call throws, whatever the text.
	 */
	static String decode(String text) {
		throw new UnsupportedOperationException("encoded preferences are not supported");
	}
}
