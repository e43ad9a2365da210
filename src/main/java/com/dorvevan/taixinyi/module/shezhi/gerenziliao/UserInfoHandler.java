/*
 * Handles the user-info reply. With state 1 it hides the loading bar and finishes the activity. It
 * then copies each field of the userinfo object into the matching AppConfig static: due date,
 * avatar name, user name, birthday, region, hospital, doctor, serial number and remaining ask
 * count. After that it calls calculatePregnancyWeeks on the activity. States -1 and 0 show the
 * server message and hide the bar, parse errors show the exception text, and a network failure
 * only hides the bar.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoHandler extends JsonHttpResponseHandler {

   final GeRenZiLiaoActivity activity;


   UserInfoHandler(GeRenZiLiaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSuccess(int statusCode, JSONObject response) {
      Log.d("ddddd", "" + response);

      try {
         int state = response.getInt("state");
         if(state == 1) {
            this.activity.loadingBar.setVisibility(View.GONE);
            // finish() only schedules the activity's close, so the field copying below still runs
            // in this call.
            this.activity.finish();
            // org.json getters throw JSONException for a missing key instead of returning null, so
            // these null checks never skip a field. A missing key jumps to the catch, which keeps
            // the fields already copied and skips the rest and calculatePregnancyWeeks.
            if(response.getJSONObject("userinfo") != null) {
               JSONObject userInfo = response.getJSONObject("userinfo");
               if(userInfo.getString("yuchanqi") != null) {
                  String dueDate = userInfo.getString("yuchanqi");
                  AppConfig.dueDate = dueDate;
               }

               if(userInfo.getString("headpic") != null) {
                  String headPic = userInfo.getString("headpic");
                  AppConfig.headPicName = headPic;
               }

               if(userInfo.getString("username") != null) {
                  String userName = userInfo.getString("username");
                  AppConfig.userName = userName;
               }

               if(userInfo.getString("birthday") != null) {
                  String birthday = userInfo.getString("birthday");
                  AppConfig.birthday = birthday;
               }

               if(userInfo.getString("province") != null) {
                  String province = userInfo.getString("province");
                  AppConfig.provinceName = province;
               }

               if(userInfo.getString("city") != null) {
                  String city = userInfo.getString("city");
                  AppConfig.cityName = city;
               }

               if(userInfo.getString("area") != null) {
                  String area = userInfo.getString("area");
                  AppConfig.areaName = area;
               }

               if(userInfo.getString("hospital") != null) {
                  String hospital = userInfo.getString("hospital");
                  AppConfig.hospitalName = hospital;
               }

               if(userInfo.getString("doctor") != null) {
                  String doctor = userInfo.getString("doctor");
                  AppConfig.doctorName = doctor;
               }

               if(userInfo.getString("doctorid") != null) {
                  String doctorId = userInfo.getString("doctorid");
                  AppConfig.doctorId = doctorId;
               }

               if(userInfo.getString("serialnum") != null) {
                  String serialNum = userInfo.getString("serialnum");
                  AppConfig.serialNum = serialNum;
               }

               if(userInfo.getString("asktimes") != null) {
                  String askTimes = userInfo.getString("asktimes");
                  // asktimes arrives as a string and must hold a decimal integer, e.g. "5" becomes
                  // 5; a non-numeric value throws NumberFormatException, which the JSONException
                  // catch does not handle.
                  AppConfig.remainingAskCount = Integer.parseInt(askTimes);
               }
            }

            // Runs only after every field above was copied without an exception.
            this.activity.calculatePregnancyWeeks();
         } else if(state == -1) {
            this.activity.showToast(response.getString("message"));
            this.activity.loadingBar.setVisibility(View.GONE);
         } else if(state == 0) {
            this.activity.showToast(response.getString("message"));
            this.activity.loadingBar.setVisibility(View.GONE);
         }
      } catch (JSONException e) {
         // On a parse error the loading bar is left as it is and the exception text is shown.
         this.activity.showToast(e.toString());
         e.printStackTrace();
      }
   }

   @Override
   public void onFailure(Throwable error) {
      this.activity.loadingBar.setVisibility(View.GONE);
   }
}
