/*
 * Handles the reply to the sound file post started by uploadSoundWithDialog. Progress events show
 * a percentage in the dialog. A reply with state 1 marks the record as 1 (sound uploaded) under
 * recordPath and reloads the list, while other states show the server message. An unparsable reply
 * or a network failure closes the dialog and shows "上传失败！".
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.app.ProgressDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传胎音时的回调函数
 *
 */
class SoundUploadCallback extends AsyncHttpResponseHandler {

	final BengDiJiLuActivity activity;

	private final ProgressDialog dialog;
	private final String recordPath;

	SoundUploadCallback(BengDiJiLuActivity activity,
			ProgressDialog dialog,final String recordPath) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.recordPath = recordPath;
	}

	@Override
	public void onProgress(int progress, int max) {
		// Also prints the raw progress and maximum to standard error.
		super.onProgress(progress, max);System.err.println(progress + " " + max);
		dialog.setMessage("上传胎音数据中..."
				+ RecordHelper.roundPercent(progress / (float) max) + "%");
	}

	@Override
	public void onSuccess(String s) {
		
		try {
			JSONObject jo = new JSONObject(s);
			// Closes the dialog as soon as the body parses, whatever the state. A refusal shows the
			// server's message.
			dialog.cancel();
			int result = jo.getInt("state");
			if (result == 1) {
				dialog.dismiss();
				activity.showToast("胎音数据上传成功！");
				// recordPath is the path the upload was started with, which after a successful
				// rename is the new path stored by updateTxyPath.
				activity.recordDao.updateTxyState(recordPath,1);
				activity.refreshList();
			} else {
				activity.showToast(jo.getString("message"));
			}
		
		} catch (JSONException e) {
			dialog.dismiss();
			activity.showToast("上传失败！");
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		try {
		dialog.dismiss();
		activity.showToast("上传失败！");
		// The list is reloaded on failure as well; any exception from the toast or reload is
		// printed.
		activity.refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
