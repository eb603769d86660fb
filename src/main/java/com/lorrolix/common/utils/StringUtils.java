package com.lorrolix.common.utils;

/**
 * String checks.
 */
public final class StringUtils {

	/** True when the text holds a character other than whitespace. */
	public static boolean hasText(String text) {
		// trim drops only characters up to U+0020, so text made only of other Unicode spaces
		// counts as text.
		return text != null && !text.trim().isEmpty();
	}

	/** True when the text is neither null nor empty. */
	public static boolean isNotEmpty(String text) {
		// " " passes here but fails hasText.
		return text != null && !text.isEmpty();
	}
}
