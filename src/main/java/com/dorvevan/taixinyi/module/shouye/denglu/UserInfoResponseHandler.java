/*
 * Handles the user-info reply that follows a successful login. On state 1 it starts
 * MainActivityGroup and copies profile fields from "userinfo" into AppConfig. It decrypts username
 * and doctor with a key made from the reply's timestamp in the same way login makes its key,
 * recalculates the pregnancy fields from the new due date, and finishes the login activity. Any
 * other state hides the progress bar and shows the server's message.
 */
package com.dorvevan.taixinyi.module.shouye.denglu;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends JsonHttpResponseHandler {
	final DengLuActivity activity;

	UserInfoResponseHandler(DengLuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");

			if (state == 1) {
				activity.intent = new Intent(activity, MainActivityGroup.class);
				activity.startActivity(activity.intent);
				activity.progressBar.setVisibility(View.GONE);

				// A missing "userinfo" or missing field throws JSONException, which skips
				// finish(); the login screen stays, with the bar already hidden.
				if (response.getJSONObject("userinfo") != null) {
					activity.userInfo = response.getJSONObject("userinfo");//获得用户信息

					if (activity.userInfo.getString("yuchanqi") != null) {
						activity.dueDate = activity.userInfo.getString("yuchanqi");//获得预产期
						AppConfig.dueDate = activity.dueDate;
					}
					if (activity.userInfo.getString("headpic") != null) {
						AppConfig.headPicName = activity.userInfo.getString("headpic");
					}
					
					// 由时间戳生成解密密钥
					String timestamp = "";
					
					timestamp = activity.userInfo.getString("timestamp")!= null ? activity.userInfo
							.getString("timestamp") : "";
					
					try {
						// The key is the first 16 characters of the timestamp encrypted with
						// AppConfig.secretKey, matching the key the server used to encrypt these
						// two fields.
						String key = CryptoUtil.encrypt(timestamp,
								AppConfig.secretKey).substring(0, 16);
						
						if (activity.userInfo.getString("username") != null) {
							AppConfig.userName = CryptoUtil.decrypt(activity.userInfo
									.getString("username"), key);
						}
						
						if (activity.userInfo.getString("doctor") != null) {
							AppConfig.doctorName = CryptoUtil.decrypt(activity.userInfo
									.getString("doctor"), key);//医生
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (activity.userInfo.getString("birthday") != null) {
						AppConfig.birthday = activity.userInfo.getString("birthday");
					}
					if (activity.userInfo.getString("province") != null) {
						AppConfig.provinceName = activity.userInfo.getString("province");//省
					}
					if (activity.userInfo.getString("city") != null) {
						AppConfig.cityName = activity.userInfo.getString("city");//市
					}
					if (activity.userInfo.getString("area") != null) {
						AppConfig.areaName = activity.userInfo.getString("area");//区
					}

					if (activity.userInfo.getString("hospital") != null) {
						AppConfig.hospitalName = activity.userInfo.getString("hospital");//医院名
					}
					if (activity.userInfo.getString("hospitalid") != null) {
						AppConfig.hospitalId = activity.userInfo.getString("hospitalid");//医院id
					}
					if (activity.userInfo.getString("doctorid") != null) {
						AppConfig.doctorId = activity.userInfo.getString("doctorid");//医生id
					}
					// Has to follow the assignment of AppConfig.dueDate above, since
					// updatePregnancyInfo parses that value.
					activity.updatePregnancyInfo();

					if (activity.userInfo.getString("serialnum") != null) {
						AppConfig.serialNum = activity.userInfo.getString("serialnum");
					}
				}
				activity.finish();// 结束Activity&从栈中移除该Activity
			} else {
				activity.progressBar.setVisibility(View.GONE);
				activity.showToast(response.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// On failure only the bar is hidden; the login screen stays open, so the user can try
		// again.
		activity.progressBar.setVisibility(View.GONE);
	}
}
