package com.elnevex.match3.core.handler;

/**
 * 事件处理者拥有者
 */
public interface  HandlerOwner {
}
