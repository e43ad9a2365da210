/*
 * Handles the reply to a feedback post: state 1 shows the server message and closes
 * YiJianFanKuiActivity, and any other state only shows the message. A network failure shows a
 * fixed upload-failed toast and leaves the screen open.
 */
package com.dorvevan.taixinyi.module.shezhi.yijianfankui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackHandler extends JsonHttpResponseHandler {

	final YiJianFanKuiActivity activity;

	FeedbackHandler(YiJianFanKuiActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			if (state == 1) {
				String msg = response.getString("message");
				activity.showToast(msg);
				activity.finish();
			} else {
				String msg = response.getString("message");
				activity.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable arg0) {
		activity.showToast("上传失败，请检查网络情况重试。");
	}

}
