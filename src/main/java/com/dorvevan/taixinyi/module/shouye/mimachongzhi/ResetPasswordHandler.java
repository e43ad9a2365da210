/*
 * Handles the JSON reply to the password reset POST and updates the waiting MiMaChongZhiActivity
 * through its fields. State 1 hides the progress bar and shows the popup whose button leads to
 * login. States -1, -2 and -3 hide the progress bar and show the server's message.
 */
package com.dorvevan.taixinyi.module.shouye.mimachongzhi;

import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.R;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordHandler extends JsonHttpResponseHandler {
	final MiMaChongZhiActivity activity;//为内部类传递当前外部活动
	
	ResetPasswordHandler(MiMaChongZhiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	//处理重置密码回调
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			if (state == 1) {
				activity.progressBar.setVisibility(View.GONE);


				// The popup is anchored to the activity's back-button view, centred horizontally
				// and raised 100 pixels.
				activity.popupWindow.showAtLocation(activity.forgotPasswordLink, Gravity.CENTER_HORIZONTAL, 0, -100);
				activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);

				
			} else if (state == -1) {
				activity.progressBar.setVisibility(View.GONE);
				//错误信息由服务器发回
				activity.showToast(response.getString("message"));
			} else if (state == -2) {
				activity.progressBar.setVisibility(View.GONE);
				activity.showToast(response.getString("message"));
			} else if (state == -3) {
				activity.progressBar.setVisibility(View.GONE);
				activity.showToast(response.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(Throwable error) {
		// A transport failure shows a fixed network-error toast instead of a message from the
		// server.
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}

}
