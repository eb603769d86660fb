/*
 * Reads the reply to a batch request that saves level data and updates user info, collecting the
 * returned object ids into an AdResult for an optional AdCallback. A 2xx body is parsed as an
 * array of BatchResp, and each non-empty success id is gathered into a list that becomes data.
 * Cancellation, transport failure, non-2xx statuses and any exception while reading the entries
 * write only a message.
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

class SaveLevelDatasAndUpdateUserInfoListener implements HttpResponseListener {
   private final AdResult callbackData;
   private final AdCallback callback;

   SaveLevelDatasAndUpdateUserInfoListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      Gdx.app.error("lorrolix-common", "saveLevelDatasAndUpdateUserInfo.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "saveLevelDatasAndUpdateUserInfo.failed() - t=" + t.getMessage(), t);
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
            // Raw list holding the String ids in the order the batch entries appear.
            List objectIds = new ArrayList();
            // The body must be a JSON array; an object at the top level makes Gson throw, which
            // the catch reports.
            BatchResp[] resps = new Gson().fromJson(result, BatchResp[].class);
            Gdx.app.log(GameConfig.TAG, "saveLevelDatasAndUpdateUserInfo() - arr=" + resps);
            // A null parse result throws in the loop, which the catch turns into a failure report.
            for(BatchResp resp : resps) {
               // An entry whose getSuccess() returns null throws here, so the whole report fails
               // and no partial list is delivered.
               String objectId = resp.getSuccess().getObjectId();
               // Null and empty ids are skipped, so entries with ids a, empty and b give data [a,
               // b].
               if (objectId != null && !"".equals(objectId)) {
                  objectIds.add(objectId);
               }
            }

            // Set only after every entry was read, so one bad entry prevents success.
            this.callbackData.success = true;
            this.callbackData.message = "success";
            this.callbackData.data = objectIds;
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "saveLevelDatasAndUpdateUserInfo() - error, e=" + e.getMessage(), e);
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "saveLevelDatasAndUpdateUserInfo() - statusCode=" + statusCode);
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
