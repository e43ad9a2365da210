/*
 * Generic reply handler that shows the server's message for any state and hides the loading bar; a
 * network failure only hides the bar.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressResponseHandler extends JsonHttpResponseHandler {

   final GeRenZiLiaoActivity activity;


   ProgressResponseHandler(GeRenZiLiaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int statusCode, JSONObject response) {
      try {
         if(response.getInt("state") == 1) {
            this.activity.showToast(response.getString("message"));
            this.activity.loadingBar.setVisibility(View.GONE);
         } else {
            this.activity.showToast(response.getString("message"));
            this.activity.loadingBar.setVisibility(View.GONE);
         }
      } catch (JSONException e) {
         // If state or message is missing, only the stack trace is printed and the bar keeps its
         // visibility.
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable error) {
      this.activity.loadingBar.setVisibility(View.GONE);
   }
}
