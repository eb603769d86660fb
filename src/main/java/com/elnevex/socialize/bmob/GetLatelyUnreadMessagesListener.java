/*
 * Handles the reply to a query for recent unread messages, filling a shared AdResult and handing
 * it to an optional AdCallback. Only a 2xx status whose body Gson maps to GetChatMessageResp sets
 * success and data. Nothing is logged on the success path.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.socialize.bmob.entity.GetChatMessageResp;

class GetLatelyUnreadMessagesListener implements HttpResponseListener {
   /**
    * Written on every path before the callback; fields a path does not set keep their previous
    * values.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   GetLatelyUnreadMessagesListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      // On cancellation only message is overwritten; success and data stay as they were.
      Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages.failed() - t=" + t.getMessage(), t);
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      String result = response.getResultAsString();
      int statusCode = response.getStatus().getStatusCode();
      // This is a 2xx range check, so 201 succeeds here and 400 falls to the else branch; a body
      // that is not valid JSON makes Gson throw into the catch.
      if (statusCode >= 200 && statusCode < 300) {
         try {
            // A body that parses to null throws on getResults() and is reported as a failure, with
            // success still false.
            GetChatMessageResp resp = new Gson().fromJson(result, GetChatMessageResp.class);
            this.callbackData.data = resp.getResults();
            this.callbackData.success = true;
            this.callbackData.message = "success";
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages() - error, e=" + e.getMessage(), e);
            // The exception text becomes the message, e.g. from a Gson syntax exception, and data
            // is not assigned on this path.
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "getLatelyUnreadMessages() - statusCode=" + statusCode);
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
