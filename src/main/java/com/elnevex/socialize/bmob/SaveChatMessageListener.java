/*
 * Processes the reply to saving a chat message, turning it into an AdResult for an optional
 * AdCallback. On a 2xx status the body is read as InsertResp, and the new record's objectId
 * becomes data with success set. Any other outcome, including a parse error, only writes a message
 * describing why.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.socialize.bmob.entity.InsertResp;

class SaveChatMessageListener implements HttpResponseListener {
   /**
    * Filled in place and returned to the caller through onResult rather than replaced.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   SaveChatMessageListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      Gdx.app.error("lorrolix-common", "saveChatMessage.cancelled()");
      // Cancellation changes message only, so data and success stay as they were.
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "saveChatMessage.failed() - t=" + t.getMessage(), t);
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      String result = response.getResultAsString();
      int statusCode = response.getStatus().getStatusCode();
      // Only 200 to 299 reach the parse; for example 201 is parsed and 409 goes straight to the
      // else branch.
      if (statusCode >= 200 && statusCode < 300) {
         try {
            // A malformed body makes fromJson throw, and the catch reports it with the exception's
            // text.
            InsertResp resp = new Gson().fromJson(result, InsertResp.class);
            // The id is read before success is set, so on that exception success stays false while
            // message says failed.
            this.callbackData.data = resp.getObjectId();
            this.callbackData.success = true;
            this.callbackData.message = "success";
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "saveChatMessage() - error, e=" + e.getMessage(), e);
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "saveChatMessage() - statusCode=" + statusCode);
         // The numeric status is embedded, e.g. "failed,statusCode=500".
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
