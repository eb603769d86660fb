/*
 * Turns the HTTP reply to a batch save into one report on the AdResult passed in, then hands that
 * same object to the optional AdCallback. A 2xx reply is parsed with Gson as a BatchResp array,
 * and each entry's success objectId becomes the result data. A cancel, a transport failure, a
 * non-2xx status or a parse error only sets message. The callback may be null, in which case the
 * outcome is only logged.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.BatchResp;

import java.util.ArrayList;
import java.util.List;

class BatchSaveLevelDatasListener implements HttpResponseListener {

	/**
	 * Changed in place by whichever event fires. The failure paths never set success, so it keeps
	 * whatever value the caller gave it.
	 */
	private final AdResult callbackData;
	private final AdCallback callback;

	BatchSaveLevelDatasListener(AdResult callbackData, AdCallback callback) {
		super();
		this.callbackData = callbackData;
		this.callback = callback;
	}

	@Override
	public void cancelled() {
		Gdx.app.error("lorrolix-common", "batchSaveLevelDatas.cancelled()");
		callbackData.message = "cancelled";
		if (callback != null) {
			callback.onResult(callbackData);
		}
	}

	@Override
	public void failed(Throwable t) {
		Gdx.app.error("lorrolix-common", "batchSaveLevelDatas.failed() - t=" + t.getMessage(), t);
		callbackData.message = "failed,msg=" + t.getMessage();
		if (callback != null) {
			callback.onResult(callbackData);
		}
	}



	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {

		String result = httpResponse.getResultAsString();

		int statusCode = httpResponse.getStatus().getStatusCode();
		// Any 2xx code counts: 201 takes this branch, while 404 yields message
		// "failed,statusCode=404".
		if (statusCode >= 200 && statusCode < 300) {

			try {
				BatchResp[] arr = new Gson().fromJson(result, BatchResp[].class);

				Gdx.app.log(GameConfig.TAG, "batchSaveLevelDatas() - arr=" + arr);

				List<String> objectIds = new ArrayList<String>();
				// A null array, or an entry with no success object, throws here and is reported by
				// the catch below; the ids keep the order of the reply.
				for (BatchResp resp : arr) {
					objectIds.add(resp.getSuccess().getObjectId());
				}

				callbackData.success = true;
				callbackData.message = "success";
				callbackData.data = objectIds;
				if (callback != null) {
					callback.onResult(callbackData);
				}

			} catch (Exception e) {
				Gdx.app.error("lorrolix-common", "batchSaveLevelDatas() - error, e=" + e.getMessage(), e);
				callbackData.message = "failed,msg=" + e.getMessage();
				if (callback != null) {
					callback.onResult(callbackData);
				}
			}

		}

		else {

			Gdx.app.error("lorrolix-common", "batchSaveLevelDatas() - statusCode=" + statusCode);
			callbackData.message = "failed,statusCode=" + statusCode;
			if (callback != null) {
				callback.onResult(callbackData);
			}
		}

	}

}
