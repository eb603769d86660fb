/*
 * Runs handlers in the order they were added. Each proceed removes the first handler and runs it,
 * and that handler or its callback calls proceed again. When the list is empty, or when a step
 * calls finish, the shared params are reported through SocializeContext.callback.
 */
package com.lorrolix.socialize.handler;

import com.lorrolix.common.AdResult;
import com.lorrolix.socialize.ChainCallback;
import com.lorrolix.socialize.ChainHandler;
import com.elnevex.socialize.SocializeContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通过向其中添加Handler来定义执行顺序，可以避免回调地狱，使用安心（不用担心哪个地方嵌套回调没写对），容易维护。
 */
public final class HandlerChain implements ChainCallback {
	
	/**
	 * The list is consumed as the chain runs, so a chain runs only once; the 3 is just an initial
	 * capacity.
	 */
	List<ChainHandler> handlers = new ArrayList<ChainHandler>(3);
	
	public void addHandler(ChainHandler handler){
		handlers.add(handler);
	}

	@Override
	public void proceed(Map<String, Object> params) {
		if(handlers.size() > 0){
			// Removing the handler before calling it keeps the next proceed from running it again.
			ChainHandler handler = handlers.remove(0);
			handler.handle(params, this);
		}else{
			finish(params);
		}
	}
	
	@Override
	public void finish(Map<String, Object> params){
		if(SocializeContext.callback != null){
			AdResult result = new AdResult();
			// Before finish, params must hold result and a non-null msg, or toString throws
			// NullPointerException.
			result.success = (Boolean) params.get("result");
			result.message = params.get("msg").toString();
			result.data = params;
			SocializeContext.callback.onResult(result);
		}
	}

}
