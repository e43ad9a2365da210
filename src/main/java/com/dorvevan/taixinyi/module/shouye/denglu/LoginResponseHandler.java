/*
 * Handles the login reply. On state 1 it stores the ask count, server time, user flag and user id
 * (taken from "message") in AppConfig, and opens a preferences file named after that id to restore
 * the photo path suffix. It then starts the system-message and user-info requests and saves the
 * account. Any other state shows the server's message and hides the progress bar; on success the
 * bar stays up until UserInfoResponseHandler hides it.
 */
package com.dorvevan.taixinyi.module.shouye.denglu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
	final DengLuActivity activity;
	private final String account, password;

	LoginResponseHandler(DengLuActivity activity, String account,
			String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");

			if (state == 1) {
				if (response.has("asktimes")) {
					AppConfig.remainingAskCount = response.getInt("asktimes");
				}
				
				if (response.has("servtime")) {
					// A reply without "servtime" resets lastTime to 0 instead of keeping an
					// earlier value.
					AppConfig.lastTime = response.getLong("servtime");
				} else {
					AppConfig.lastTime = 0;
				}

				AppConfig.userFlag = 1;
				
				AppConfig.userId = response.getString("message");

				SharedPreferences prefs;
				// Each user id gets its own preferences file, so the photo path suffix is kept per
				// account.
				if (AppConfig.userId != null) {
					prefs = activity.getSharedPreferences(AppConfig.userId, Context.MODE_PRIVATE);
				} else {
					prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
				}

				if (prefs.contains("localPhotoPath")) {
					AppConfig.pathSuffix = prefs.getString("localPhotoPath", "");
				} else {
					AppConfig.pathSuffix = "";
				}

				// Both requests leave before saveAccount runs, and they complete in no fixed
				// order.
				activity.requestSystemMessages();
				activity.requestUserInfo();
				activity.saveAccount(account, password);
			} else if (state == -1) {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A reply without "state" or "message", or any other exception, only hides the bar and
			// shows no toast; on state 1 an exception before these calls means neither follow-up
			// request is sent.
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showToast("网络连接超时");
		activity.progressBar.setVisibility(View.GONE);
	}
}
