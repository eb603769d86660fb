/*
 * Handles the reply to a registration insert, storing the object id from the response into an
 * AdResult and handing it to an optional AdCallback. A 2xx body is parsed by Gson as InsertResp;
 * its objectId becomes data and success is set. Cancellation, transport failure, a parse error or
 * any other status writes only a message before the callback runs.
 */
package com.elnevex.socialize.bmob;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.lorrolix.common.AdCallback;
import com.lorrolix.common.AdResult;
import com.google.gson.Gson;
import com.elnevex.socialize.bmob.entity.InsertResp;

class RegisterListener implements HttpResponseListener {
   /**
    * The caller's result object, filled in place and passed to onResult; fields a path does not
    * write keep their prior values.
    */
   private final AdResult callbackData;
   private final AdCallback callback;

   RegisterListener(final AdResult callbackData, final AdCallback callback) {
      this.callbackData = callbackData;
      this.callback = callback;
   }

   @Override
   public void cancelled() {
      Gdx.app.error("lorrolix-common", "register.cancelled()");
      this.callbackData.message = "cancelled";
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.error("lorrolix-common", "register.failed() - t=" + t.getMessage(), t);
      // With no message on the throwable this becomes "failed,msg=null".
      this.callbackData.message = "failed,msg=" + t.getMessage();
      if (this.callback != null) {
         this.callback.onResult(this.callbackData);
      }

   }

   @Override
   public void handleHttpResponse(HttpResponse response) {
      String result = response.getResultAsString();
      int statusCode = response.getStatus().getStatusCode();
      // Any code from 200 to 299 is accepted, e.g. 201; other codes skip parsing.
      if (statusCode >= 200 && statusCode < 300) {
         try {
            InsertResp resp = new Gson().fromJson(result, InsertResp.class);
            // getObjectId() runs before success is set, so a null parse leaves success false while
            // message reports the failure.
            this.callbackData.data = resp.getObjectId();
            this.callbackData.success = true;
            this.callbackData.message = "success";
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         } catch (Exception e) {
            Gdx.app.error("lorrolix-common", "register() - error, e=" + e.getMessage(), e);
            // A body that is not valid JSON surfaces here as a Gson exception whose text goes into
            // message.
            this.callbackData.message = "failed,msg=" + e.getMessage();
            if (this.callback != null) {
               this.callback.onResult(this.callbackData);
            }
         }
      } else {
         Gdx.app.error("lorrolix-common", "register() - statusCode=" + statusCode);
         this.callbackData.message = "failed,statusCode=" + statusCode;
         if (this.callback != null) {
            this.callback.onResult(this.callbackData);
         }
      }

   }
}
