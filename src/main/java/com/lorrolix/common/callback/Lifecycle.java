/*
 * Callback contract with start and stop hooks, each taking no arguments.
 */
package com.lorrolix.common.callback;

/**
 * 生命周期回调
 * 
 * 
 */
public interface Lifecycle {
	public void start();

	public void stop();
}
