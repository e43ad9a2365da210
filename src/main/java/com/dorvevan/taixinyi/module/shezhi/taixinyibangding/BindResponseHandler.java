/*
 * Handles the server's reply to the bind request that bindDevice sends. If the reply has asktimes,
 * that value goes into AppConfig.remainingAskCount first. State 1 saves the activity's
 * serialNumber to the preferences and to AppConfig.serialNum, then closes the screen. States -1,
 * -2 and -3 only hide the progress bar and toast the server's message.
 */
package com.dorvevan.taixinyi.module.shezhi.taixinyibangding;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class BindResponseHandler extends JsonHttpResponseHandler {
	final TaiXinYiBangDingActivity activity;

	BindResponseHandler(TaiXinYiBangDingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {

			if (response.has("asktimes")) {
				AppConfig.remainingAskCount = response.getInt("asktimes");
			
			}
			int state = response.getInt("state");
			String message = null;
			if (state == 1) {
				activity.progressBar.setVisibility(View.GONE);
				message = response.getString("message");
				activity.showToast(message);
				// serialNumber was set by bindDevice before the request went out, so it holds the
				// normalised input, e.g. AB12CD.
				activity.saveSerial(activity.serialNumber);
				AppConfig.serialNum = activity.serialNumber;
				activity.finish();
			} else if (state == -1) {
				activity.progressBar.setVisibility(View.GONE);
				message = response.getString("message");
				activity.showToast(message);
			} else if (state == -2) {
				activity.progressBar.setVisibility(View.GONE);
				message = response.getString("message");
				activity.showToast(message);
			} else if (state == -3) {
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
		// Every transport failure is reported with the same timeout text, whatever the cause.
		activity.showToast("网络连接超时");
		activity.progressBar.setVisibility(View.GONE);
	}
}
