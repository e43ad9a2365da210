/*
 * Reports the result of the head-picture upload from WanShanZiLiaoActivity.uploadHeadPic as a
 * toast.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

 class HeadPicUploadCallback extends JsonHttpResponseHandler{

	final WanShanZiLiaoActivity activity;
	
	HeadPicUploadCallback(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		try {
			int state = response.getInt("state");
			// Both branches show the server's message; a missing state or message key throws
			// instead, and then nothing is shown.
			if (state == 1) {
				activity.showToast(response.getString("message"));
			} else {
				activity.showToast(response.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(Throwable error) {
		activity.showToast("上传头像网络超时");
		activity.progressBar.setVisibility(View.GONE);
	}
}
