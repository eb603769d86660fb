/*
 * Lets a step either pass the shared params onward or end the chain early.
 */
package com.lorrolix.socialize;

import java.util.Map;

public interface ChainCallback {
	void proceed(Map<String,Object> params);
	void finish(Map<String,Object> params);
}
