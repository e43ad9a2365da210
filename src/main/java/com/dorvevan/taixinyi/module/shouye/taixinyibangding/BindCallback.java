/*
 * Handles the server's JSON reply to the request sent by TaiXinYiBangDingActivity.submitBind. It
 * reads and writes that activity's package-private fields and the shared AppConfig statics. On
 * state 1 it records the bind and opens MainActivityGroup; on the other known states, or on a
 * network failure, it hides the progress bar and shows a toast.
 */
package com.dorvevan.taixinyi.module.shouye.taixinyibangding;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

 class BindCallback extends JsonHttpResponseHandler{

	final TaiXinYiBangDingActivity activity;
	
	BindCallback(TaiXinYiBangDingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state;
			// This is read before state, so the count is stored whatever state the reply carries.
			if (response.has("asktimes")) {
				AppConfig.remainingAskCount = response.getInt("asktimes");
			}
			state = response.getInt("state");
			// A state outside 1, -1, -2 and -3, or a missing key that throws JSONException, leaves
			// the progress bar visible and shows nothing.
			if (state == 1) {
				activity.showToast(response.getString("message"));
				activity.progressBar.setVisibility(View.GONE);
				AppConfig.bindFlag = 1;
				AppConfig.serialNum = activity.serialNumber;
				activity.nextIntent = new Intent(activity, MainActivityGroup.class);
				activity.startActivity(activity.nextIntent);
			} else if (state == - 1) {
				activity.progressBar.setVisibility(View.GONE);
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
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}
}
