/*
 * Handles the reply to a user-name change. With state 1 it shows the message, copies the
 * activity's nameText into AppConfig.userName, dismisses avatarMenu and calls loadUserInfo. With
 * state -1 it shows the message and hides the loading bar.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorvevan.taixinyi.util.model.AppConfig;

class UsernameUpdateHandler extends JsonHttpResponseHandler {

   final GeRenZiLiaoActivity activity;


   UsernameUpdateHandler(GeRenZiLiaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int statusCode, JSONObject response) {
      try {
         int state = response.getInt("state");
         if(state == 1) {
            this.activity.showToast(response.getString("message"));
            // The name comes from the activity's nameText, not from the response, so the stored
            // name is whatever nameText held when the reply arrived.
            AppConfig.userName = this.activity.nameText;
            this.activity.avatarMenu.dismiss();
            this.activity.loadUserInfo();
         } else if(state == -1) {
            this.activity.showToast(response.getString("message"));
            this.activity.loadingBar.setVisibility(View.GONE);
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable error) {
      this.activity.loadingBar.setVisibility(View.GONE);
   }
}
