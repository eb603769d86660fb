/*
 * Reports the outcome of an unread-message query by writing into a caller-supplied AdResult and
 * passing it to the AdCallback when one is present. The network layer calls one of cancelled,
 * failed or handleHttpResponse, and each of them writes message. Only a 2xx body that Gson turns
 * into GetChatMessageResp also sets data and success. The cancel, transport-failure and non-2xx
 * paths leave success and data untouched.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.match3.GameConfig;
import com.elnevex.socialize.bmob.entity.GetChatMessageResp;

class GetAllUnreadMessagesListener implements HttpResponseListener {
   /**
    * Owned by the caller and changed in place; the same instance reaches onResult, so earlier
    * field values survive on every path that does not overwrite them.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   GetAllUnreadMessagesListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      // Only message changes on cancellation, so success and data keep their values from before
      // the request.
      Gdx.app.error("lorrolix-common", "getAllUnreadMessages.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "getAllUnreadMessages.failed() - t=" + t.getMessage(), t);
      // If the throwable has no message this reads "failed,msg=null", since string concatenation
      // prints null.
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      String result = response.getResultAsString();
      int statusCode = response.getStatus().getStatusCode();
      // Any status from 200 to 299 passes, so 204 is handled like 200; 304 or 500 goes to the else
      // branch without the body being parsed.
      if (statusCode >= 200 && statusCode < 300) {
         try {
            GetChatMessageResp resp = new Gson().fromJson(result, GetChatMessageResp.class);
            Gdx.app.log(GameConfig.TAG, "getAllUnreadMessages() - resp=" + resp);
            // success is set after getResults(), so the exception path leaves success false.
            // data may be null if the response has no results field; this listener does not
            // substitute anything for it.
            this.callbackData.data = resp.getResults();
            this.callbackData.success = true;
            this.callbackData.message = "success";
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "getAllUnreadMessages() - error, e=" + e.getMessage(), e);
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "getAllUnreadMessages() - statusCode=" + statusCode);
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
