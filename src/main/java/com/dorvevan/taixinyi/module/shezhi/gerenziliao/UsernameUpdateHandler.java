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
         // Only states 1 and -1 are handled; any other state does nothing.
         int state = response.getInt("state");
         if(state == 1) {
            GeRenZiLiaoActivity successTarget = this.activity;
            String successMessage = response.getString("message");
            successTarget.showToast(successMessage);
            // nameText becomes the cached user name only after the server reports success. This
            // branch dismisses the menu and reloads user info but does not hide loadingBar.
            String newName = this.activity.nameText;
            AppConfig.userName = newName;
            this.activity.avatarMenu.dismiss();
            this.activity.loadUserInfo();
         } else if(state == -1) {
            GeRenZiLiaoActivity failureTarget = this.activity;
            String failureMessage = response.getString("message");
            failureTarget.showToast(failureMessage);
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
