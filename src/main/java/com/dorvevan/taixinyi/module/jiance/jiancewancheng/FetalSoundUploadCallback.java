/*
 * Receives the result of the audio upload started by uploadFetalSound and writes progress into the
 * per-upload dialog. On a state of 1 it marks the record uploaded in the database, disables the
 * upload button and sets recordType to 2. Every outcome closes the dialog and sets uploadStatus
 * back to 0.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.app.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;

/** 上传胎音*/
class FetalSoundUploadCallback extends AsyncHttpResponseHandler{
	final JianCeWanChengActivity activity;
	private final ProgressDialog dialog;
	private final String recordPath;
	FetalSoundUploadCallback(JianCeWanChengActivity activity, ProgressDialog dialog, String recordPath) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.recordPath = recordPath;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// Float division, e.g. 512 of 1024 bytes gives 0.5 before roundPercent formats it.
		float result = (float) bytesWritten / totalSize;
		String progress = RecordHelper.roundPercent(result);
		dialog.setMessage("上传胎音数据中..."+progress + "%");
	}

	@Override
	public void onSuccess(String content) {
		JSONObject object;
		try {
			object = new JSONObject(content);
			if(dialog.isShowing()){
				dialog.cancel();
			}
			int state = object.getInt("state");
			if(state == 1){
				activity.recordDao.updateTxyState(activity.currentRecord.getSoundPath(), 1);
				activity.showToast("上传胎音数据成功！");
				dialog.dismiss();
				activity.uploadText.setText("已上传");
				activity.uploadText.setClickable(false);
				// Message 1 makes PlaybackHandler reload the current record through loadRecord.
				activity.handler.sendEmptyMessage(1);
				activity.recordType = 2;
			}else{
				activity.showToast(object.getString("message"));
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToast("上传失败，请检查网络情况重试。");
			dialog.dismiss();
		}
		activity.uploadStatus = 0;
	}
	@Override
	public void onFailure(Throwable t) {
		activity.showToast("上传失败，请检查网络情况重试。");
		dialog.dismiss();
		activity.uploadStatus = 0;
	}
}
