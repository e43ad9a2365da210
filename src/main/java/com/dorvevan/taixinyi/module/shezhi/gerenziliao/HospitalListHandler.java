/*
 * Handles the server reply to the hospital-list request. With state 1 it fills
 * AppConfig.hospitalList with one map per hospital, keyed yiyuan_name and hosp_id, hides the
 * loading bar and opens the Hospital picker for result, keeping the intent in pickerIntent. Every
 * path, including parse errors and network failure, hides the loading bar, and the non-success
 * states show the server's message.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HospitalListHandler extends JsonHttpResponseHandler {

   final GeRenZiLiaoActivity activity;


   HospitalListHandler(GeRenZiLiaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int statusCode, JSONObject response) {
      try {
         int state = response.getInt("state");
         if(state == 1) {
            JSONArray list = response.getJSONArray("list");
            // A fresh list replaces the previous one, so entries never pile up across requests; an
            // item {id:"3", name:"A"} becomes the map {yiyuan_name=A, hosp_id=3}.
            AppConfig.hospitalList = new ArrayList();

            for(int index = 0; index < list.length(); ++index) {
               JSONObject item = list.getJSONObject(index);
               // currentItem is overwritten per item and ends up holding the last hospital object.
               this.activity.currentItem = item;
               String hospitalId = this.activity.currentItem.getString("id");
               String hospitalName = this.activity.currentItem.getString("name");
               HashMap entry = new HashMap();
               entry.put("yiyuan_name", hospitalName);
               entry.put("hosp_id", hospitalId);
               AppConfig.hospitalList.add(entry);
            }

            this.activity.loadingBar.setVisibility(View.GONE);
            Intent intent = new Intent(this.activity, Hospital.class);
            this.activity.pickerIntent = intent;
            // Request code 1 is also used for the doctor picker, so the code alone does not tell
            // which picker returned.
            this.activity.startActivityForResult(intent, 1);
         } else if(state == -1) {
            this.activity.loadingBar.setVisibility(View.GONE);
            this.activity.showToast(response.getString("message"));
         } else if(state == 0) {
            this.activity.loadingBar.setVisibility(View.GONE);
            this.activity.showToast(response.getString("message"));
         }
      } catch (JSONException e) {
         // Parse errors hide the bar and show the exception text to the user.
         this.activity.loadingBar.setVisibility(View.GONE);
         this.activity.showToast(e.toString());
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable error) {
      this.activity.showToast("获取医院列表失败，请重试！");
      this.activity.loadingBar.setVisibility(View.GONE);
   }
}
