/*
 * Each request runs under the instance lock in handle, which sends /1/batch entries and /1/classes
 * paths to call; call reads and changes the shared in-memory tables, filtering queries through
 * matches and sorting them with order and compare. Rows last only as long as the process, unlike
 * the Bmob service, which keeps them.
 */
package com.elnevex.socialize.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the Bmob cloud backend (its REST API, version 1) that BmobHelper, RecommendGameUtil
 * and OnlineConfigUtil talk to: a local HTTP server on 127.0.0.1 that keeps its tables in memory.
 * It does the subset the game sends: POST /1/classes/T (create), GET /1/classes/T/id, PUT
 * /1/classes/T/id (update), GET /1/classes/T with where (equality, $gte, $and, $or), order,
 * limit, skip and count=1, and POST /1/batch. An optional seed file (JSON: table name to rows)
 * fills the tables at start.
 * Run: java ... BmobServer port [seedFile]
 */
public class BmobServer {
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final HttpServer server;

	public BmobServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/1/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		BmobServer s = new BmobServer(Integer.parseInt(args[0]));
		if (args.length > 1) s.seed(Files.newBufferedReader(Paths.get(args[1])));
		s.start();
		System.out.println("BmobServer on http://127.0.0.1:" + s.getPort() + "/1/");
	}

	public void start() { server.start(); }

	public void stop() { server.stop(0); }

	public int getPort() { return server.getAddress().getPort(); }

	/** Adds the rows of a seed document {"Table":[{...},...],...}. */
	public synchronized void seed(Reader in) {
		for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
			for (JsonElement row : e.getValue().getAsJsonArray()) insert(e.getKey(), row.getAsJsonObject());
	}

	/**
	 * Request headers are never read here, so a request without the application id and REST key
	 * headers is still served, where Bmob rejects it.
	 */
	private synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JsonElement body;
		try {
			String[] p = ex.getRequestURI().getRawPath().split("/"); // "", "1", "classes"|"batch", T, id
			String method = ex.getRequestMethod();
			JsonElement in = "GET".equals(method) ? null
					: JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
			if (p.length == 3 && "batch".equals(p[2])) {
				JsonArray out = new JsonArray();
				for (JsonElement r : in.getAsJsonObject().getAsJsonArray("requests")) {
					JsonObject req = r.getAsJsonObject();
					String[] q = req.get("path").getAsString().split("/");
					JsonObject res = new JsonObject();
					JsonElement one = call(req.get("method").getAsString(), q[3], q.length > 4 ? q[4] : null,
							req.get("body"), null);
					res.add(one == null ? "error" : "success", one == null ? notFound() : one);
					out.add(res);
				}
				body = out;
			} else if (p.length >= 4 && "classes".equals(p[2])) {
				body = call(method, p[3], p.length > 4 ? p[4] : null, in, query(ex.getRequestURI().getRawQuery()));
				if (body == null) { status = 404; body = notFound(); }
			} else { status = 404; body = notFound(); }
		} catch (RuntimeException e) {
			status = 400;
			JsonObject err = new JsonObject();
			err.addProperty("code", 107);
			err.addProperty("error", String.valueOf(e));
			body = err;
		}
		byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
	}

	private static JsonObject notFound() {
		JsonObject err = new JsonObject();
		err.addProperty("code", 101);
		err.addProperty("error", "object not found");
		return err;
	}

	/** One create, read, update or query; null when the object is not found. */
	private JsonElement call(String method, String table, String id, JsonElement in, Map<String, String> query) {
		List<JsonObject> rows = tables.computeIfAbsent(table, k -> new ArrayList<JsonObject>());
		if ("POST".equals(method)) {
			JsonObject row = insert(table, in.getAsJsonObject().deepCopy());
			JsonObject out = new JsonObject();
			out.add("objectId", row.get("objectId"));
			out.add("createdAt", row.get("createdAt"));
			return out;
		}
		if (id != null) {
			JsonObject row = null;
			for (JsonObject r : rows) if (id.equals(r.get("objectId").getAsString())) row = r;
			if (row == null || "GET".equals(method)) return row;
			if (!"PUT".equals(method)) throw new IllegalArgumentException("unsupported " + method);
			for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) row.add(e.getKey(), e.getValue());
			row.addProperty("updatedAt", now());
			JsonObject out = new JsonObject();
			out.add("updatedAt", row.get("updatedAt"));
			return out;
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonObject where = query.containsKey("where") ? JsonParser.parseString(query.get("where")).getAsJsonObject() : new JsonObject();
		for (JsonObject r : rows) if (matches(r, where)) found.add(r);
		if (query.containsKey("order")) found.sort(order(query.get("order")));
		int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
		int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 100;
		JsonArray results = new JsonArray();
		for (int i = skip; i < found.size() && i < skip + limit; i++) results.add(found.get(i));
		JsonObject out = new JsonObject();
		out.add("results", results);
		if ("1".equals(query.get("count"))) out.addProperty("count", found.size());
		return out;
	}

	private JsonObject insert(String table, JsonObject row) {
		if (!row.has("objectId")) row.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
		if (!row.has("createdAt")) row.addProperty("createdAt", now());
		if (!row.has("updatedAt")) row.add("updatedAt", row.get("createdAt"));
		tables.computeIfAbsent(table, k -> new ArrayList<JsonObject>()).add(row);
		return row;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			// the client form-encodes (URLEncoder), so '+' is a space
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static boolean matches(JsonObject row, JsonObject where) {
		for (Map.Entry<String, JsonElement> c : where.entrySet()) {
			String key = c.getKey();
			if ("$and".equals(key) || "$or".equals(key)) {
				boolean and = "$and".equals(key), any = false, all = true;
				for (JsonElement sub : c.getValue().getAsJsonArray()) {
					boolean m = matches(row, sub.getAsJsonObject());
					any |= m;
					all &= m;
				}
				if (and ? !all : !any) return false;
			} else if (c.getValue().isJsonObject()) {
				for (Map.Entry<String, JsonElement> op : c.getValue().getAsJsonObject().entrySet()) {
					// Only $gte is accepted as an operator; any other, such as $lt or $in, fails
					// the request with status 400, though Bmob's query language takes them.
					if (!"$gte".equals(op.getKey())) throw new IllegalArgumentException("unsupported " + op.getKey());
					if (compare(row.get(key), op.getValue()) < 0) return false;
				}
			} else if (compare(row.get(key), c.getValue()) != 0) return false;
		}
		return true;
	}

	private static Comparator<JsonObject> order(String keys) {
		Comparator<JsonObject> cmp = (a, b) -> 0;
		for (String k : keys.split(",")) {
			boolean desc = k.startsWith("-");
			String key = desc ? k.substring(1) : k;
			Comparator<JsonObject> one = (a, b) -> compare(a.get(key), b.get(key));
			cmp = cmp.thenComparing(desc ? one.reversed() : one);
		}
		return cmp;
	}

	/** Numbers by value, everything else by its text; an absent value sorts first. */
	private static int compare(JsonElement a, JsonElement b) {
		boolean na = a == null || a.isJsonNull(), nb = b == null || b.isJsonNull();
		if (na || nb) return na == nb ? 0 : na ? -1 : 1;
		if (a.isJsonPrimitive() && b.isJsonPrimitive() && ((JsonPrimitive) a).isNumber() && ((JsonPrimitive) b).isNumber())
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		return (a.isJsonPrimitive() ? a.getAsString() : a.toString()).compareTo(b.isJsonPrimitive() ? b.getAsString() : b.toString());
	}
}
