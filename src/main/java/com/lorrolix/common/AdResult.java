package com.lorrolix.common;

/**
 * The outcome handed to an AdCallback: whether it succeeded, a message, and any payload.
 */
public class AdResult {
	/**
	 * false by default; the listeners' failure paths never set it.
	 */
	public boolean success;
	public String message;
	public Object data;
}
