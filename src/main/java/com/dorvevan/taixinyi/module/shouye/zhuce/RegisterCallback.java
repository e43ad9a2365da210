/*
 * Processes the registration reply for ZhuCeActivity. On state 1 it sets the global register flag
 * and user id, clears AppConfig.serialNum and opens WanShanZiLiaoActivity, leaving the
 * registration screen on the stack. State -1 shows the popup that offers login or cancel, whose
 * buttons are handled in ZhuCeActivity.onClick. Other states show the server's message, and every
 * path hides the progress bar.
 */
package com.dorvevan.taixinyi.module.shouye.zhuce;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.shouye.wanshanziliao.WanShanZiLiaoActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONObject;

class RegisterCallback extends JsonHttpResponseHandler {
	
	/** 注册操作的返回信息进行相关处理 */

	final ZhuCeActivity activity;

	RegisterCallback(ZhuCeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		System.out.println(response);
		try {
			int state = response.getInt("state");
			if (state == 1) {
				activity.showToast("注册成功");
				AppConfig.registerFlag = 1;
				// On success the server returns the new user id in the "message" field.
				AppConfig.userId = response.getString("message");
				// Cleared so the code serial from this registration is not carried into later
				// requests.
				AppConfig.serialNum = "";
				activity.progressBar.setVisibility(View.GONE);
				activity.intent = new Intent(activity, WanShanZiLiaoActivity.class);
				activity.startActivity(activity.intent);
			} else if (state == -1) {
				// 弹出提示，可直接登录或取消
				activity.progressBar.setVisibility(View.GONE);
				// The popup is anchored to the back button and offset 100 px upward from the
				// horizontal center.
				activity.popupWindow.showAtLocation(activity.backButton, Gravity.CENTER_HORIZONTAL, 0, -100);
				activity.popupWindow.setAnimationStyle(R.style.AnimationPreview);
			} else if (state == -2) {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception, including a missing key, only hides the spinner and shows no message.
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}
}
