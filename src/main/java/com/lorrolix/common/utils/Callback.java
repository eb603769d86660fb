/*
 * Single no-argument hook that PhysicsWorld runs when a body falls below its removal height.
 */
package com.lorrolix.common.utils;

public interface Callback{
    void call();
}
