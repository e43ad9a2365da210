/*
 * Receives the user-info JSON requested by JiLuActivity.fetchUserInfo. On state 1 it copies the
 * consultation counts, reply time and remaining ask count into AppConfig and the monitoring time
 * into the activity, then calls updateViews and dismisses the activity's progress dialog. Any
 * other state shows the server message.
 */
package com.dorvevan.taixinyi.module.jilu;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONObject;

class UserInfoCallback extends JsonHttpResponseHandler {

	final JiLuActivity activity;

	UserInfoCallback(JiLuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int resultCode = response.getInt("state");
			Log.i("xyz------------", response.toString());
			if (resultCode == 1) {
				JSONObject userInfo = response.getJSONObject("userinfo");
				AppConfig.askedTimes = userInfo.getInt("askedtimes") + "";
				AppConfig.cloudRecordCount = userInfo.getInt("yunjilunum") + "";
				// 回复
				AppConfig.replyTime = userInfo.getString("replytime");
				activity.jianceTime = userInfo.getString("jiancetime");
				// 问医生的次数
				AppConfig.remainingAskCount = userInfo.getInt("asktimes");
				// updateViews runs before the dismiss, so the dialog stays up while the views and
				// database counts are refreshed.
				activity.updateViews();
				activity.progressDialog.dismiss();
			} else if (resultCode == -1) {
				activity.showToast(response.getString("message"));
			} else {
				activity.showToast(response.getString("message"));
			}
		} catch (Exception ex) {
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.progressDialog.dismiss();
		activity.showToast("获取数据失败，请检查网络情况重试。");
	}

}
