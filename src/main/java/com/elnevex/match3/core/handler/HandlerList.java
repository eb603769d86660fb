/*
 * Holds IHandler instances in a list sized for three, and marks itself as a HandlerOwner.
 */
package com.elnevex.match3.core.handler;

import com.elnevex.match3.core.logic.IHandler;

import java.util.ArrayList;
import java.util.List;

public final class  HandlerList implements HandlerOwner {
	List<IHandler>	handlers	= new ArrayList<IHandler>(3);
}
