/*
 * Handles the server's reply to a question posted from WenYiShengActivity. Both outcomes dismiss
 * the progress dialog first. A parseable reply decrements the shared remaining-ask counter when
 * state is "1", shows the server message, and closes the activity with a result. A transport
 * failure only shows the error text.
 */
package com.dorvevan.taixinyi.module.jiance.wenyisheng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitQuestionCallback extends AsyncHttpResponseHandler {

	final WenYiShengActivity activity;
	private final ProgressDialog dialog;

	SubmitQuestionCallback(WenYiShengActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		dialog.dismiss();
		try {
			JSONObject json = new JSONObject(content);
			String state = json.getString("state");
			String msg = json.getString("message");
			// Only state "1" counts as an accepted question, and only then does the counter drop;
			// e.g. 3 becomes 2 and the label reads 剩余咨询次数：2次.
			if (state.equals("1")) {
				AppConfig.remainingAskCount--;
				activity.remainingCountView.setText("剩余咨询次数："
						+ AppConfig.remainingAskCount + "次");
			}
			activity.showToast(msg);
			// The result is returned even when state is not "1". The askps extra echoes the ps
			// value that initContent stored in AppConfig.uploadStatus, or -1 if the launching
			// intent had none.
			Intent data = new Intent();
			data.putExtra("askps", AppConfig.uploadStatus);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		dialog.dismiss();
		activity.showToast(content);
	}

}
