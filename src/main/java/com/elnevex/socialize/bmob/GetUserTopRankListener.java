/*
 * Interprets the reply to a top-rank query, filling an AdResult and passing it to an optional
 * AdCallback. Gson maps a 2xx body to GetSocializeUserResp. A null response or null results is
 * handled in an explicit branch and not as an exception. Cancellation, transport failure and
 * non-2xx statuses write only a message.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.GetSocializeUserResp;

/**
 * Listener for the top-rank query; on success data holds the result list, else null.
 */
class GetUserTopRankListener implements HttpResponseListener {
   /**
    * Shared with the caller; the same object is handed to onResult on every path.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   GetUserTopRankListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      Gdx.app.error("lorrolix-common", "getUserTopRank.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "getUserTopRank.failed() - t=" + t.getMessage(), t);
      // A throwable without a message produces "failed,msg=null".
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      String result = response.getResultAsString();
      int statusCode = response.getStatus().getStatusCode();
      if (statusCode >= 200 && statusCode < 300) {
         try {
            GetSocializeUserResp resp = new Gson().fromJson(result, GetSocializeUserResp.class);
            Gdx.app.log(GameConfig.TAG, "getUserTopRank() - resp=" + resp);
            // success is set only when results came back; a missing body or missing results both
            // give null data, not an empty list.
            if (resp != null && resp.getResults() != null) {
               this.callbackData.success = true;
               this.callbackData.message = "success";
               this.callbackData.data = resp.getResults();
            } else {
               // Clearing data keeps an earlier value from reaching the callback; message and
               // success are not written in this branch, so they carry whatever callbackData held
               // before.
               this.callbackData.data = null;
            }

            // The callback runs after either branch, so a reply without results is still reported,
            // just without success being set here.
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "getUserTopRank() - error, e=" + e.getMessage(), e);
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "getUserTopRank() - statusCode=" + statusCode);
         // For example a 401 reply yields "failed,statusCode=401" and the body is not parsed.
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
