/*
 * Implements libGDX Net. HTTP sending and cancelling go to one HttpRequestSender held by this
 * object, socket methods build libGDX's plain Java socket classes, and openURI opens nothing.
 */
package com.lorrolix.common.net;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.NetJavaServerSocketImpl;
import com.badlogic.gdx.net.NetJavaSocketImpl;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;

public final class NetImpl implements Net {
	/**
	 * One instance serves every call, so a cancel goes to the same sender that sent the request.
	 */
	HttpRequestSender delegate=new HttpRequestSender();
	
	@Override
	public final void cancelHttpRequest(HttpRequest httpRequest) {
		delegate.cancelHttpRequest(httpRequest);
	}

	@Override
	public final Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints  ) {
		return new NetJavaSocketImpl(protocol, host, port, hints);
	}
	
	@Override
	public final ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints  ) {
		return new NetJavaServerSocketImpl(protocol, port, hints);
	}

	@Override
	public final ServerSocket newServerSocket (Protocol protocol, String hostname, int port, ServerSocketHints hints) {

		return new NetJavaServerSocketImpl(protocol, hostname, port, hints);
	}

	@Override
	public final boolean openURI(String URI) {	
		// Always reports false without opening anything, so callers see every URI as not opened.
		return false;
	}

	@Override
	public final void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) {
		delegate.sendHttpRequest(httpRequest, httpResponseListener);
	}


}
