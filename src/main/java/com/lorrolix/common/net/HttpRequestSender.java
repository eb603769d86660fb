/*
 * Runs each request on a pooled daemon thread and keeps two maps keyed by the request. One map
 * holds the listener still to be told, the other the open connection. The worker and
 * cancelHttpRequest both take the listener out with remove, and only the caller that gets it back
 * calls it, which is how a request gets one callback.
 */
package com.lorrolix.common.net;

import com.badlogic.gdx.Net;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends http requests over HttpURLConnection, each on a background thread, and hands the response
 * (or the failure, or the cancellation) to the request's listener exactly once.
 */
final class HttpRequestSender {
	/**
	 * A cached pool makes threads as needed and reuses idle ones; daemon threads don't keep the
	 * JVM running at exit.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpRequestSender");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Map<Net.HttpRequest, Net.HttpResponseListener> listeners = new ConcurrentHashMap<>();
	private final Map<Net.HttpRequest, HttpURLConnection> connections = new ConcurrentHashMap<>();

	public void sendHttpRequest(final Net.HttpRequest request, final Net.HttpResponseListener listener) {
		// The listener is put before the task is queued, so a cancel that comes before the worker
		// starts still finds it, calls cancelled, and the worker later finds no listener to call.
		listeners.put(request, listener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					// Registered right after opening so a cancel can disconnect it mid-transfer; a
					// cancel before this point finds no connection but still calls cancelled.
					connections.put(request, connection);
					connection.setRequestMethod(request.getMethod());
					connection.setInstanceFollowRedirects(request.getFollowRedirects());
					connection.setConnectTimeout(request.getTimeOut());
					connection.setReadTimeout(request.getTimeOut());
					for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					// A body is sent only when content is non-null, encoded as UTF-8.
					String content = request.getContent();
					if (content != null) {
						connection.setDoOutput(true);
						try (OutputStream out = connection.getOutputStream()) {
							out.write(content.getBytes(StandardCharsets.UTF_8));
						}
					}
					// The listener runs on this worker thread, before the finally block
					// disconnects the connection.
					HttpResponseImpl response = new HttpResponseImpl(connection);
					Net.HttpResponseListener l = listeners.remove(request);
					if (l != null) l.handleHttpResponse(response);
				} catch (Exception e) {
					Net.HttpResponseListener l = listeners.remove(request);
					if (l != null) l.failed(e);
				} finally {
					connections.remove(request);
					if (connection != null) connection.disconnect();
				}
			}
		});
	}

	public void cancelHttpRequest(Net.HttpRequest request) {
		Net.HttpResponseListener listener = listeners.remove(request);
		// Returns without effect once the request has finished, failed or been cancelled.
		if (listener == null) return;
		HttpURLConnection connection = connections.remove(request);
		if (connection != null) connection.disconnect();
		listener.cancelled();
	}
}
