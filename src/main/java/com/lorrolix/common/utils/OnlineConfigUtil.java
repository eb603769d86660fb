package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.lorrolix.common.GameConfig;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.OnlineConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线参数: the key/value rows of the backend's OnlineConfig table, fetched once at start by
 * loadOnlineConfig; getValue answers null for a key that is absent or not fetched yet.
 */
public final class OnlineConfigUtil {

	/**
	 * The map is replaced whole and never changed after it is set. Volatile makes a reader see
	 * either the old map or the complete new one.
	 */
	private static volatile Map<String, String> values = new HashMap<String, String>();

	/** Body of the query answer. */
	static final class Resp {
		List<OnlineConfig> results;
	}

	public static String getValue(String key) {
		return values.get(key);
	}

	/**
	 * Fetches every OnlineConfig row from URL_ONLINE_CONFIG through LorroLix.network and keeps
	 * them; the callback (may be null) gets success and the map of values as data.
	 */
	public static void loadOnlineConfig(final AdCallback callback) {
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		// Asks for up to 1000 rows in one answer; rows beyond that are not fetched.
		httpRequest.setUrl(LorroLix.bmobParams.getParam("URL_ONLINE_CONFIG") + "?limit=1000");
		httpRequest.setHeader("X-Bmob-Application-Id", LorroLix.bmobParams.getApplicationId());
		httpRequest.setHeader("X-Bmob-REST-API-Key", LorroLix.bmobParams.getRestApiKey());
		httpRequest.setTimeOut(GameConfig.httpTimeoutMillis);
		// Starts as a failure, so each failing path only has to set the message.
		final AdResult result = new AdResult();
		result.success = false;
		result.message = "error";
		LorroLix.network.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				try {
					// A status outside 200–299 goes to the catch and keeps the values fetched
					// before.
					if (statusCode < 200 || statusCode >= 300) throw new IllegalStateException("statusCode=" + statusCode);
					Map<String, String> map = new HashMap<String, String>();
					// A body without results fails in this loop and is reported as a failure. When
					// keys repeat, the later row wins.
					for (OnlineConfig c : new Gson().fromJson(httpResponse.getResultAsString(), Resp.class).results) {
						map.put(c.getKey(), c.getValue());
					}
					// Swapped in only after the whole body is read, so a failed parse leaves the
					// earlier values in place.
					values = map;
					result.success = true;
					result.message = "success";
					result.data = map;
				} catch (Exception e) {
					Gdx.app.error("lorrolix-common", "loadOnlineConfig() - error, e=" + e.getMessage(), e);
					result.message = "failed,msg=" + e.getMessage();
				}
				// Each outcome (success, error, failure, cancel) hands the callback exactly one
				// result.
				if (callback != null) callback.onResult(result);
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error("lorrolix-common", "loadOnlineConfig.failed() - t=" + t.getMessage(), t);
				result.message = "failed,msg=" + t.getMessage();
				if (callback != null) callback.onResult(result);
			}

			@Override
			public void cancelled() {
				result.message = "cancelled";
				if (callback != null) callback.onResult(result);
			}
		});
	}
}
