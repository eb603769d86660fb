/*
 * Turns the HTTP reply of a rank-position lookup into an AdResult for an optional AdCallback, with
 * the level and score given at construction carried only for logging. On a 2xx status the body is
 * parsed as GetUserRankPositionResp, and its count becomes data with success set. Cancellation,
 * transport failure, a parse error or another status writes only a message before the callback
 * runs.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.GetUserRankPositionResp;

class GetUserRankPositionListener implements HttpResponseListener {
   /**
    * Used only in the log line of handleHttpResponse; neither value affects the result.
    */
   private final int level;
   private final int score;
   /**
    * Changed in place and passed to onResult; success and data are written only on the successful
    * parse path.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   GetUserRankPositionListener(final int level, final int score, final AdResult callbackData, final AdCallback callback) {
      this.level = level;
      this.score = score;
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      Gdx.app.error("lorrolix-common", "getUserRankPosition.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "getUserRankPosition.failed() - t=" + t.getMessage(), t);
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      String result = response.getResultAsString();
      // The raw body is logged before the status is checked, so error bodies from non-2xx replies
      // appear in the log too.
      Gdx.app.log(GameConfig.TAG, "getUserRankPosition() - level=" + this.level + ",score=" + this.score + ",resp=" + result);
      int statusCode = response.getStatus().getStatusCode();
      if (statusCode >= 200 && statusCode < 300) {
         try {
            GetUserRankPositionResp resp = new Gson().fromJson(result, GetUserRankPositionResp.class);
            Gdx.app.log(GameConfig.TAG, "getUserRankPosition() - resp=" + resp);
            // data is the count from the response; a null parse throws and goes to the catch, with
            // success still false.
            this.callbackData.data = resp.getCount();
            this.callbackData.success = true;
            this.callbackData.message = "success";
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "getUserRankPosition() - error, e=" + e.getMessage(), e);
            // Data is not assigned when the catch runs, so it keeps whatever value callbackData
            // carried in.
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "getUserRankPosition() - statusCode=" + statusCode);
         // Reports the HTTP code in message, e.g. "failed,statusCode=500".
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
