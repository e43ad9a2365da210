/*
 * Handles the response to the heart-data post from uploadHeartImage, driving the shared
 * activity.progressDialog. On a state of 1 it stores the server message as
 * AppConfig.serverFileName, renames the audio file after it, reloads the record, sets recordType
 * to 1 and, for upload type 0, starts the audio upload. Any other state, a JSON error or a network
 * failure shows a toast and closes the dialog.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;

/** 上传胎心图像*/
class HeartImageUploadCallback extends AsyncHttpResponseHandler{
	
	final JianCeWanChengActivity activity;
	/**
	 * 0 chains the audio upload after success; 1 stops after the image.
	 */
	private final int uploadType;
	HeartImageUploadCallback(JianCeWanChengActivity activity, int uploadType){
		super();
		this.activity = activity;
		this.uploadType = uploadType;
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// Float division. If totalSize is 0, the result is Infinity or NaN.
		float result = (float) bytesWritten / totalSize;
		String progress = RecordHelper.roundPercent(result);
		activity.progressDialog.setMessage("上传胎心图像数据中..." + progress + "%");

	}

	@Override
	public void onSuccess(String content) {
		JSONObject object = null;
		try {
			object = new JSONObject(content);
			int state = object.getInt("state");
			if (state == 1) {
				AppConfig.serverFileName = object.getString("message");
				// 更新status状态为-1
				activity.recordDao.updateTxyState(activity.currentRecord.getSoundPath(), -1);

				// The audio file is renamed to appDir + server name + ".WAV"; once that succeeds, the
				// record and database switch to the new path. The state update above used the old path.
				File original = new File(activity.currentRecord.getSoundPath());
				File newFile = new File(AppConfig.appDir + AppConfig.serverFileName + ".WAV");

				// 对原文件进行重命名
				if (original.renameTo(newFile)) {
					activity.currentRecord.setSoundPath(newFile.getPath());
					int update = activity.recordDao.updateTxyPath(original.getPath(),
							activity.currentRecord.getSoundPath());
					System.out.println("文件改名之后更新数据库 " + update);
				}
				activity.showToast("上传胎心图像数据成功！");
				// Reloading rebuilds the player on the new path when the rename succeeded.
				activity.loadRecord(activity.currentRecord);
				activity.uploadText.setText("上传胎音");
				activity.recordType = 1;
				activity.progressDialog.dismiss();

				// Runs before the preference is saved; both read the possibly renamed sound path.
				if (uploadType == 0) {
					activity.uploadFetalSoundFile();
				}
				// 上传成功之后在本地Preference中保存服务器返回的信息
				activity.prefsEditor.putString(activity.currentRecord.getSoundPath(),
						AppConfig.serverFileName);
				// 记得将其进行保存
				activity.prefsEditor.commit();

			} else {
				activity.showToast(object.getString("message"));
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
		} catch (JSONException e) {
			activity.showToast("上传失败，请检查网络情况重试。");
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
		// Reset on every path, including type 0 where a sound upload was just started;
		// FetalSoundUploadCallback sets it to 0 again when that finishes.
		activity.uploadStatus = 0;
	}

	@Override
	public void onFailure(Throwable e) {
		activity.showToast("上传失败，请检查网络情况重试。");
		activity.progressDialog.dismiss();
		activity.uploadStatus = 0;
	}
}
