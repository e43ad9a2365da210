/*
 * Handles the server reply to the heart-data post that begins the full upload. On state 1 it
 * stores the returned name, marks the record -1 in the database and in memory, and saves the name
 * in preferences under the old sound path. It then renames the local file into AppConfig.appDir
 * when the name is a plain file name, rewrites the stored path, reloads the screen and starts the
 * sound upload. Any other state, unparsable JSON or a network failure shows a toast and closes the
 * dialog.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * Handles upload of heart-rate data and subsequently triggers sound upload.
 * 
 */
class HeartDataThenTaiyinListener extends AsyncHttpResponseHandler {
	final BenDiJiLuXiangQingActivity activity;

	HeartDataThenTaiyinListener(BenDiJiLuXiangQingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgress(final int written, final int total) {
		super.onProgress(written, total);
		if (activity.progressDialog != null) {
			activity.progressDialog.setMessage("上传胎心数据数据中..."
					+ RecordHelper.roundPercent(written
							/ (float) total) +"%");
		}
	}

	@Override
	public void onSuccess(final String s) {
		try {
			final JSONObject jsonObject = new JSONObject(s);
			activity.progressDialog.dismiss();
			if (jsonObject.getInt("state") == 1) {
				AppConfig.uploadedFileName = jsonObject.getString("message");
				activity.database.updateTxyState(activity.record.getSoundPath(), -1);
				activity.record.setUploadState(-1);
				// Keyed by the path before any rename, so the entry maps the old file path to the
				// server's name.
				activity.prefsEditor.putString(activity.record.getSoundPath(),
						AppConfig.uploadedFileName);
				activity.prefsEditor.commit();
				activity.uploadText.setText("上传胎音");
				final File file = new File(activity.record.getSoundPath());
				// For example, the name abc renames the file to appDir followed by abc.WAV. A
				// failed rename leaves the record's path unchanged.
				if (isPlainFileName(AppConfig.uploadedFileName)) {
					final File file2 = new File(
							AppConfig.appDir + AppConfig.uploadedFileName
									+ ".WAV");
					if (file.renameTo(file2))
						activity.record.setSoundPath(file2.getPath());
				}
				// When no rename happened, both arguments are the same path.
				final int updateTxyPath = activity.database.updateTxyPath(
						file.getPath(), activity.record.getSoundPath());
				// Rename and path updates must come before uploadTaiyinSound, which reads the file
				// at record.getSoundPath().
				AppConfig.currentRecordPath = activity.record.getSoundPath();
				System.out.println("文件改名之 后更新数据库 " + updateTxyPath);
				activity.loadRecord(activity.record);
				activity.uploadTaiyinSound();
			} else {
				activity.showToast(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			activity.progressDialog.dismiss();
			activity.showToast(e.toString());
		}
		// Reached on every parsed or unparsable reply, so playback is allowed again.
		activity.playState = 0;
	}

	@Override
	public void onFailure(final Throwable t) {
		activity.showToast("上传失败，请检查网络情况重试。");
		activity.progressDialog.dismiss();

		activity.playState = 0;
	}

	/**
	 * Rejects null, empty, . and .. as well as any name containing a separator. File.getName keeps
	 * only the last segment, so x/y yields y and fails the equality check.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".")
				&& !name.equals("..") && name.equals(new File(name).getName());
	}
}
