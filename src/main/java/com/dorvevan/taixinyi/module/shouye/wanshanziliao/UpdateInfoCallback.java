/*
 * Handles the reply to WanShanZiLiaoActivity.updateUserInfo: on state 1 it reloads user info and
 * system messages and copies the submitted name into AppConfig.userName; on -1 it shows the server
 * message.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

 class UpdateInfoCallback extends JsonHttpResponseHandler{

	final WanShanZiLiaoActivity activity;


	UpdateInfoCallback(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			if (state == 1) {
				activity.showToast(response.getString("message"));
				activity.loadUserInfo();
				activity.loadSystemMessages();
				// updateUserInfo set activity.userName before sending the request, so this is the
				// trimmed name just sent.
				AppConfig.userName = activity.userName;
			} else if (state == - 1) {
				activity.showToast(response.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}
}
