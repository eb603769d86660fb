package com.lorrolix.common.callback;

/**
 * 标记
 * 
 * 
 */
public interface Marker {
}
