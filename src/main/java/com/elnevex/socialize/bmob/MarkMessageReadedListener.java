/*
 * Reports whether a mark-as-read request got a 2xx reply, by updating an AdResult and passing it
 * to an optional AdCallback. The response body is never read or parsed, so success depends on the
 * status code alone. Cancellation and transport failure write only a message.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;

class MarkMessageReadedListener implements HttpResponseListener {
   /**
    * Changed in place; data is left untouched on every path.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   MarkMessageReadedListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      // Cancellation writes only message, leaving success as it was.
      Gdx.app.error("lorrolix-common", "markMessageReaded.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "markMessageReaded.failed() - t=" + t.getMessage(), t);
      // A throwable with no message gives "failed,msg=null".
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      int statusCode = response.getStatus().getStatusCode();
      // Any 2xx counts as success and data is left unchanged; other codes report the status in
      // message.
      if (statusCode >= 200 && statusCode < 300) {
         this.callbackData.success = true;
         this.callbackData.message = "success";
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      } else {
         Gdx.app.error("lorrolix-common", "markMessageReaded() - statusCode=" + statusCode);
         // For example a 404 reply becomes "failed,statusCode=404", with success not written.
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
