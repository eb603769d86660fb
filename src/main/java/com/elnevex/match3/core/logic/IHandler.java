package com.elnevex.match3.core.logic;

/**
 * 事件处理者，由HandlerList持有
 */
public interface IHandler {
}
