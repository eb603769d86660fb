/*
 * Wraps an HttpURLConnection as an HTTP response. The status is read once in the constructor and
 * falls back to -1 if getResponseCode throws. The body comes from the input stream, or from the
 * error stream when that throws, so error bodies can still be read. getResult and
 * getResultAsString read the whole body, close the stream and return an empty result on a null
 * stream or an IOException, while getResultAsStream hands back an open stream.
 */
package com.lorrolix.common.net;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/** Exposes the headers, status and body of an HttpURLConnection as an http response. */
final class HttpResponseImpl
	implements Net.HttpResponse {

	private final HttpURLConnection connection;
	private HttpStatus status;

	public HttpResponseImpl(HttpURLConnection connection) {
		this.connection = connection;
		try {
			// getResponseCode can itself perform the connection and read the response line, so
			// this constructor may block.
			this.status = new HttpStatus(connection.getResponseCode());
		} catch (IOException e) {
			this.status = new HttpStatus(-1);
		}
	}
	
	private InputStream getResponseStream() {
		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
		} catch (IOException e) {
			// getErrorStream can return null when there is no error body, and callers check for
			// that.
			inputStream = connection.getErrorStream();
		}
		return inputStream;
	}

	@Override
	public final String getHeader (String name) {
		return connection.getHeaderField(name);
	}

	@Override
	public final Map<String, List<String>> getHeaders() {
		return connection.getHeaderFields();
	}

	@Override
	public final byte[] getResult () {
		InputStream input = getResponseStream();
		if (input == null) return StreamUtils.EMPTY_BYTES;
		try {
			// getContentLength is -1 when the length is unknown; it serves only as an estimate of
			// the buffer size.
			return StreamUtils.copyStreamToByteArray(input, connection.getContentLength());
		} catch (IOException e) {
			return StreamUtils.EMPTY_BYTES;
		} finally {
			StreamUtils.closeQuietly(input);
		}
	}

	@Override
	public final InputStream getResultAsStream () {
		// The caller owns the returned stream, which may be null, and must close it.
		return getResponseStream();
	}

	@Override
	public final String getResultAsString () {
		InputStream input = getResponseStream();
		if (input == null) return "";
		try {
			return StreamUtils.copyStreamToString(input, connection.getContentLength());
		} catch (IOException e) {
			return "";
		} finally {
			StreamUtils.closeQuietly(input);
		}
	}

	@Override
	public final HttpStatus getStatus () {
		return status;
	}
}
