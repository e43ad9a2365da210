/*
 * Handles the reply to the send-code request. On state 1 it stores the returned "message" in
 * AppConfig.serialNum, which register() later encrypts and sends. Any other state shows the
 * server's message, and exceptions are ignored.
 */
package com.dorvevan.taixinyi.module.shouye.zhuce;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONObject;

class SerialNumCallback extends JsonHttpResponseHandler {
	
	/** 发送验证码请求的回调，保存返回的序列号 */

	final ZhuCeActivity activity;

	SerialNumCallback(ZhuCeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject json) {
		try {
			int state = json.getInt("state");
			if (state == 1) {
				// Until this reply arrives, AppConfig.serialNum keeps its earlier value, or ""
				// once register() has normalized a null.
				AppConfig.serialNum = json.getString("message");
			} else {
				activity.showToast(json.getString("message"));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}
}
