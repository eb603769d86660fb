/*
 * Callback that receives a value along with its source object.
 */
package com.lorrolix.common.callback;

/**
 * 消费者
 * 
 * 
 */
public interface Consumer {
	public void accept(Object source, Object value);
}
