/*
 * Handles the reply to the sound-file post. On state 1 it shows 已上传 and the server message, marks
 * the row for the captured path as state 1 and closes the screen. Any other state, or a parse or
 * network failure, shows a toast, and playState returns to 0 in every case.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;

class SoundUploadListener extends AsyncHttpResponseHandler {
	final BenDiJiLuXiangQingActivity activity;
	private final String soundPath;

	SoundUploadListener(BenDiJiLuXiangQingActivity activity, String soundPath) {
		this.activity = activity;
		this.soundPath = soundPath;
	}

	@Override
	public void onProgress(final int written, final int total) {
		super.onProgress(written, total);
		// There is no null check here; uploadSoundFile always creates the dialog before posting.
		activity.progressDialog.setMessage("上传胎音数据中..."
				+ RecordHelper.roundPercent(written
						/ (float) total) + "%");
	}

	@Override
	public void onSuccess(final String s) {
		try {
			final JSONObject jsonObject = new JSONObject(s);
			activity.progressDialog.cancel();
			if (jsonObject.getInt("state") == 1) {
				activity.uploadText.setText("已上传");
				activity.showToast(jsonObject.getString("message"));
				// Uses the path given at request time, which matches the file that was sent even
				// if the record's path changed since.
				activity.database.updateTxyState(soundPath, 1);
				activity.finish();
			} else {
				activity.showToast(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.progressDialog.dismiss();
			activity.showToast("上传失败，请检查网络情况重试。");
		}
		activity.playState = 0;
	}

	@Override
	public void onFailure(final Throwable t) {
		
		 try {
		 // Wrapped so an exception from the toast or the dialog does not escape the callback.
		 activity.showToast("上传失败，请检查网络情况重试。");
			activity.progressDialog.dismiss();
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		activity.playState = 0;
	}
}
