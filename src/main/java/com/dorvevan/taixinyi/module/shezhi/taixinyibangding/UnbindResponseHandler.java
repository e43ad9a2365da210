/*
 * Handles the reply to the request sent by unbindDevice. On state 1 it clears the binding:
 * AppConfig.bindState becomes 2, and both AppConfig.serialNum and the saved preference become
 * empty. It then resets the screen to the unbound look. Any other state only hides the progress
 * bar and toasts the server's message.
 */
package com.dorvevan.taixinyi.module.shezhi.taixinyibangding;

import android.text.InputType;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindResponseHandler extends JsonHttpResponseHandler {
	final TaiXinYiBangDingActivity activity;

	UnbindResponseHandler(TaiXinYiBangDingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			String message = null;
			if (state == 1) {
				activity.progressBar.setVisibility(View.GONE);
				AppConfig.bindState = 2;
				AppConfig.serialNum = "";

				activity.saveSerial("");// 清除胎心仪配置文件

				activity.progressBar.setVisibility(View.GONE);
				message = response.getString("message");
				activity.showToast(message);
				activity.bindButton.setText("绑定");
				activity.serialInput.setInputType(InputType.TYPE_CLASS_TEXT);
				activity.boundText.setVisibility(View.INVISIBLE);
				activity.serialInput.setVisibility(View.VISIBLE);
				// Clearing the field means a new bind starts from an empty input.
				activity.serialInput.setText("");
				activity.popupWindow.dismiss();
			} else {
				activity.progressBar.setVisibility(View.GONE);
				message = response.getString("message");
				activity.showToast(message);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// Unlike the bind handler, the failure toast shows the exception's toString.
		activity.showToast(error.toString());
		activity.progressBar.setVisibility(View.GONE);
	}
}
