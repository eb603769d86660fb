/*
 * One step of a chain: it works on the shared params, then calls back.
 */
package com.lorrolix.socialize;

import java.util.Map;

public interface ChainHandler {
	public void handle(Map<String, Object> params, ChainCallback callback);
}
