/*
 * Handles the server's reply to the profile-completion request sent by WanShanZiLiaoActivity. On
 * state 1 it copies fields of the returned "userinfo" object into the activity and into static
 * AppConfig fields, which any screen can read. It then calls the activity's
 * updatePregnancyProgress, opens TaiXinYiBangDingActivity and finishes the activity. States 0 and
 * -1 hide the progress bar and show the server's message, and a network failure shows a fixed
 * toast. A JSONException is only printed.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.shouye.taixinyibangding.TaiXinYiBangDingActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class PerfectInfoCallback extends JsonHttpResponseHandler {
	
	/** 完善资料请求的回调，保存返回的用户信息并进入主界面 */
	
	final WanShanZiLiaoActivity activity;
	
	PerfectInfoCallback(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, JSONObject json) {
		try {
			int state = json.getInt("state");
			if (state == 1) {
				if (json.getJSONObject("userinfo") != null) {
					activity.userInfo = json.getJSONObject("userinfo");
					// org.json getString throws JSONException when a key is missing, so each key
					// read in this block must be present or the rest of the state-1 branch is
					// skipped.
					if (activity.userInfo.getString("yuchanqi") != null) {
						// The due date is kept both on the activity and globally in AppConfig.
						activity.dueDate = activity.userInfo.getString("yuchanqi");
						AppConfig.dueDate = activity.dueDate;
					}

					if (activity.userInfo.getString("headpic") != null) {
						AppConfig.headPicName = activity.userInfo.getString("headpic");
					}
					if (activity.userInfo.getString("username") != null) {
						AppConfig.userName = activity.userInfo.getString("username");
					}
					if (activity.userInfo.getString("birthday") != null) {
						AppConfig.birthday = activity.userInfo.getString("birthday");
					}
					if (activity.userInfo.getString("hospital") != null) {
						AppConfig.hospitalName = activity.userInfo.getString("hospital");
					}
					if (activity.userInfo.getString("doctor") != null) {
						AppConfig.doctorName = activity.userInfo.getString("doctor");
					}
					if (activity.userInfo.getString("province") != null) {
						AppConfig.provinceName = activity.userInfo.getString("province");
					}
					if (activity.userInfo.getString("city") != null) {
						AppConfig.cityName = activity.userInfo.getString("city");
					}
					if (activity.userInfo.getString("area") != null) {
						AppConfig.areaName = activity.userInfo.getString("area");
					}
					AppConfig.serialNum = activity.userInfo.getString("serialnum");
				}
				// Runs only after the userinfo fields above have been stored.
				activity.updatePregnancyProgress();
				Intent intent = new Intent(activity, TaiXinYiBangDingActivity.class);
				activity.startActivity(intent);
				activity.progressBar.setVisibility(View.GONE);
				// finish() takes this activity off the back stack, so Back from the binding screen
				// does not return to the form.
				activity.finish();
			} else if (state == -1) {
				activity.progressBar.setVisibility(View.GONE);
				activity.showToast(json.getString("message"));
			} else if (state == 0) {
				activity.progressBar.setVisibility(View.GONE);
				activity.showToast(json.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable error) {
		// No JSON is parsed on this path, so a fixed message is shown instead of a server one.
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}
}
