/*
 * Handles the server reply to a password-change post from XiuGaiMiMaActivity, driving that
 * activity's progressBar, toast and finish directly through its fields. A reply with state 1
 * closes the screen, while states -1, -2 and -3 only show the server's message and leave the form
 * open.
 */
package com.dorvevan.taixinyi.module.shezhi.xiugaimima;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordHandler extends JsonHttpResponseHandler {

	final XiuGaiMiMaActivity activity;

	ChangePasswordHandler(XiuGaiMiMaActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			// A reply without "state" or "message" throws JSONException, which is only logged, so
			// the progress bar stays visible.
			int state = response.getInt("state");
			if (state == 1) {
				// 修改成功
				activity.progressBar.setVisibility(View.GONE);
				String msg = response.getString("message");
				activity.showToast(msg);
				activity.finish();
			} else if (state == -1) {
				activity.progressBar.setVisibility(View.GONE);
				String msg = response.getString("message");
				activity.showToast(msg);
			} else if (state == -2) {
				activity.progressBar.setVisibility(View.GONE);
				String msg = response.getString("message");
				activity.showToast(msg);
			} else if (state == -3) {
				activity.progressBar.setVisibility(View.GONE);
				String msg = response.getString("message");
				activity.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Throwable arg0) {
		activity.showToast("网络连接失败，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}

}
