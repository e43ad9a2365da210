/*
 * Handles the server reply to the doctor-list request for the profile screen. With state 1 it
 * rebuilds AppConfig.doctorList as one map per doctor, keyed doc_name and doc_id. It then keeps
 * the launch intent in the activity's pickerIntent and opens the Doctor picker for result with
 * request code 1. States -1 and 0 show the server message, and a network failure shows a toast and
 * hides the loading bar.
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

class DoctorListHandler extends JsonHttpResponseHandler {

   final GeRenZiLiaoActivity activity;


   DoctorListHandler(GeRenZiLiaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int statusCode, JSONObject response) {
      try {
         int state = response.getInt("state");
         if(state == 1) {
            JSONArray list = response.getJSONArray("list");
            // The old list is replaced before parsing, so a JSONException midway leaves a partly
            // filled list; an empty array gives an empty list and still opens the picker.
            AppConfig.doctorList = new ArrayList();

            for(int index = 0; index < list.length(); ++index) {
               JSONObject item = list.getJSONObject(index);
               this.activity.currentItem = item;
               String doctorId = this.activity.currentItem.getString("id");
               String doctorName = this.activity.currentItem.getString("username");
               HashMap entry = new HashMap();
               entry.put("doc_name", doctorName);
               entry.put("doc_id", doctorId);
               AppConfig.doctorList.add(entry);
            }

            Intent intent = new Intent(this.activity, Doctor.class);
            this.activity.pickerIntent = intent;
            this.activity.startActivityForResult(intent, 1);
         } else if(state == -1) {
            this.activity.showToast(response.getString("message"));
         } else if(state == 0) {
            this.activity.showToast(response.getString("message"));
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable error) {
      this.activity.showToast("获取医生列表失败！请重新选择医院后再选择医生。");
      this.activity.loadingBar.setVisibility(View.GONE);
   }
}
