package com.lorrolix.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Net;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class NetImplTest {

	private String[] send(NetImpl net, Net.HttpRequest request) throws InterruptedException {
		final String[] got = new String[2];
		final CountDownLatch done = new CountDownLatch(1);
		net.sendHttpRequest(request, new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse response) {
				got[0] = String.valueOf(response.getStatus().getStatusCode());
				got[1] = response.getResultAsString();
				done.countDown();
			}

			public void failed(Throwable t) {
				got[0] = "failed " + t;
				done.countDown();
			}

			public void cancelled() {
				got[0] = "cancelled";
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return got;
	}

	@Test
	public void sendsGetAndPost() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ exchange.getRequestHeaders().getFirst("X-Bmob-Application-Id") + " "
					+ new String(body, StandardCharsets.UTF_8);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 201 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			NetImpl net = new NetImpl();

			Net.HttpRequest get = new Net.HttpRequest(Net.HttpMethods.GET);
			get.setUrl(url + "/1/classes/User?where=x");
			get.setHeader("X-Bmob-Application-Id", "app");
			String[] got = send(net, get);
			assertEquals("200", got[0]);
			assertEquals("GET /1/classes/User?where=x app ", got[1]);

			Net.HttpRequest post = new Net.HttpRequest(Net.HttpMethods.POST);
			post.setUrl(url + "/1/classes/User");
			post.setHeader("X-Bmob-Application-Id", "app");
			post.setContent("{\"name\":\"\u5f20\"}");
			got = send(net, post);
			assertEquals("201", got[0]);
			assertEquals("POST /1/classes/User app {\"name\":\"\u5f20\"}", got[1]);
		} finally {
			server.stop(0);
		}
	}
}
