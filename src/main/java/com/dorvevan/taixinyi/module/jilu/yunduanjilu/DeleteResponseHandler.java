/*
 * Handles the server's reply to a delete request. It always closes the progress dialog. States 1
 * and -1 show the server message, and only 1 leaves delete mode. Then it reloads page 1 silently
 * so the list reflects the deletion.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.app.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

class DeleteResponseHandler extends JsonHttpResponseHandler{
	final YuDuanJiLuActivity activity;
	
	private final ProgressDialog dialog;
	DeleteResponseHandler(YuDuanJiLuActivity activity, ProgressDialog dialog) {
		this.activity=activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			int state = response.getInt("state");
			dialog.dismiss();
			if (state == 1) {
				activity.showToast(response.getString("message"));
				activity.deleteMode = false;
			} else if (state == -1) {
				activity.showToast(response.getString("message"));
			}
			// Runs for any parsed state, but a JSONException skips the reload and leaves the list
			// as it was.
			activity.loadRecordPage(false, 1);
		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable e) {
		dialog.dismiss();
	}
}
