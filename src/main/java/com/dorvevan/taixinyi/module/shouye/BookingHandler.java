/*
 * Handles the reply to a booking post from ChanPinYuDing. State 1 shows a fixed success toast,
 * opens MainActivityGroup through the activity's shared intent field and finishes; other states
 * show the server message. Both failure overloads show a timeout toast. Every path except a
 * JSONException hides the progress bar.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.content.Intent;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;

import org.json.JSONException;
import org.json.JSONObject;

class BookingHandler extends JsonHttpResponseHandler {

	final ChanPinYuDing activity;

	BookingHandler(ChanPinYuDing activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			if (state == 1) {
				activity.showToast("提交预订申请成功！");
				// A reply lacking "message" throws here, after the toast but before navigation,
				// and the spinner then stays visible.
				response.getString("message");
				activity.intent = new Intent(activity, MainActivityGroup.class);
				activity.startActivity(activity.intent);
				activity.finish();
				activity.progressBar.setVisibility(View.GONE);
			} else {
				String msg = response.getString("message");
				activity.showToast(msg);
				activity.progressBar.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable arg0, JSONObject arg1) {
		activity.showToast("网络连接超时，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(Throwable arg0, String arg1) {
		activity.showToast("网络连接超时，请检查网络情况重试。");
		activity.progressBar.setVisibility(View.GONE);
	}

}
