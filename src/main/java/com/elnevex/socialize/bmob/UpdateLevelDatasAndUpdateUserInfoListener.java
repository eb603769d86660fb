package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;

/**
 * Listener for the batch update request; it reads the status code and whether any entry of the
 * body answers with an error.
 */
class UpdateLevelDatasAndUpdateUserInfoListener implements HttpResponseListener {
   private final AdResult callbackData;
   /**
    * May be null; each outcome then only updates callbackData and logs.
    */
   private final AdCallback callback;

   UpdateLevelDatasAndUpdateUserInfoListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      Gdx.app.error("lorrolix-common", "updateLevelDatasAndUpdateUserInfo.cancelled()");
      // Cancellation is reported with message "cancelled"; success stays as it was.
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "updateLevelDatasAndUpdateUserInfo.failed() - t=" + t.getMessage(), t);
      // A null exception message gives "failed,msg=null".
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      // The body is read only for a 2xx status, because && stops at the first false test.
      int statusCode = response.getStatus().getStatusCode();
      // A 2xx status counts as success only when no entry of the batch answers with an error, and
      // data is never set.
      if (statusCode >= 200 && statusCode < 300 && !response.getResultAsString().contains("\"error\"")) {
         // The test is a plain substring search, so "error" as a quoted value also counts.
         this.callbackData.success = true;
         this.callbackData.message = "success";
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      } else {
         // This branch also takes a 2xx body containing "error", so the message can read
         // "failed,statusCode=200".
         Gdx.app.error("lorrolix-common", "updateLevelDatasAndUpdateUserInfo() - statusCode=" + statusCode);
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
