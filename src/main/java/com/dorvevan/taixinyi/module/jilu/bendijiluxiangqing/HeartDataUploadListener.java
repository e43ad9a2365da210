/*
 * Handles the reply to the heart-data-only post sent by retryHeartUpload. On state 1 it applies
 * the same updates as HeartDataThenTaiyinListener: it marks the record -1, saves the name in
 * preferences, renames the file into AppConfig.appDir when the name is plain, and updates the
 * database path and AppConfig.currentRecordPath. It starts no sound upload, so the record stays
 * ready for a later sound-only upload. The dialog closes after the reply is handled, and playState
 * returns to 0 in every outcome.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;

class HeartDataUploadListener extends AsyncHttpResponseHandler {
	final BenDiJiLuXiangQingActivity activity;

	HeartDataUploadListener(BenDiJiLuXiangQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(final int written, final int total) {
		super.onProgress(written, total);
		if (activity.progressDialog != null) {
			activity.progressDialog
					.setMessage("上传胎心数据数据中..."
							+ RecordHelper.roundPercent(written
									/ (float) total) + "%");
		}
	}

	@Override
	public void onSuccess(final String s) {
		try {
			final JSONObject jsonObject = new JSONObject(s);
			if (jsonObject.getInt("state") == 1) {
				AppConfig.uploadedFileName = jsonObject.getString("message");
				activity.database.updateTxyState(activity.record.getSoundPath(),
						-1);
				activity.record.setUploadState(-1);
				activity.prefsEditor.putString(activity.record.getSoundPath(),
						AppConfig.uploadedFileName);
				activity.prefsEditor.commit();
				activity.uploadText.setText("上传胎音");

				final File file = new File(activity.record.getSoundPath());
				if (isPlainFileName(AppConfig.uploadedFileName)) {
					final File file2 = new File(
							AppConfig.appDir + AppConfig.uploadedFileName
									+ ".WAV");
					if (file.renameTo(file2))
						activity.record.setSoundPath(file2.getPath());
				}
				final int updateTxyPath = activity.database.updateTxyPath(
						file.getPath(), activity.record.getSoundPath());
				// loadRecord runs before AppConfig.currentRecordPath changes; it reads the record
				// object, not that field.
				activity.loadRecord(activity.record);
				System.out.println("文件改名之后更新数据库 " + updateTxyPath);
				AppConfig.currentRecordPath = activity.record.getSoundPath();
			} else {
				activity.showToast(jsonObject.getString("message"));
			}
			// Closed only after the updates, whereas HeartDataThenTaiyinListener closes it before
			// checking the state.
			activity.progressDialog.dismiss();
		} catch (JSONException e) {
			activity.progressDialog.dismiss();
			activity.showToast(e.toString());
		}
		activity.playState = 0;
	}

	@Override
	public void onFailure(final Throwable t) {
		activity.showToast("上传失败，请检查网络情况重试。");
		activity.progressDialog.dismiss();

		activity.playState = 0;
	}

	/**
	 * Same check as in HeartDataThenTaiyinListener, so the server's name cannot add directory
	 * segments to the new path.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".")
				&& !name.equals("..") && name.equals(new File(name).getName());
	}
}
