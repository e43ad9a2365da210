/*
 * Handles the server reply to the heart-rate data post started by uploadHeartImage. Progress
 * events update the dialog with a percentage. When the reply's state is 1, it marks the record -1
 * and renames the sound file to the server-returned name under AppConfig.appDir. It then updates
 * the stored path, saves the path-to-name pair in preferences, reloads the list and starts the
 * sound upload. Any other state closes the dialog and shows the server message, an unparsable
 * reply only closes the dialog, and a network failure closes it with a toast.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.app.ProgressDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class HeartImageUploadCallback extends AsyncHttpResponseHandler { 

	final BengDiJiLuActivity activity;

	private final ProgressDialog dialog;

	private final SessionRecord record;

	HeartImageUploadCallback(BengDiJiLuActivity activity,
			ProgressDialog dialog, SessionRecord record) {
		super();
		this.activity = activity;
		this.dialog = dialog;
		this.record = record;
	}

	@Override
	public void onProgress(int progress, int max) {
		super.onProgress(progress, max);
		dialog.setMessage("上传胎心图像数据中..."
				+ RecordHelper.roundPercent(progress / (float) max)
				+ "%");
	}

	@Override
	public void onSuccess(String s) {
		try {
			JSONObject jo = new JSONObject(s);
			// A missing state or message key throws JSONException, which the catch handles by
			// closing the dialog without a toast.
			int result = jo.getInt("state");
			if (result == 1) {
				AppConfig.uploadedFileName=jo.getString("message");
				dialog.dismiss();
				// The state is written under the old path, before the rename, so the database row
				// is still found by that path.
				activity.recordDao.updateTxyState(record.getSoundPath(),
						-1);
				
				//上传成功后改名字-----------------
				File oldFile = new File(record.getSoundPath());
				String newName = AppConfig.uploadedFileName+".WAV";
				// Accepts the name only if it contains no directory part. For example, "a/b.WAV"
				// yields getName "b.WAV", which differs, so no rename happens.
				if (new File(newName).getName().equals(newName)) {
					File newFile = new File(AppConfig.appDir+newName);
					// If the rename fails, the record keeps its old path, and updateTxyPath
					// receives the same path twice.
					if (oldFile.renameTo(newFile))
						record.setSoundPath(newFile.getPath());
					  
					
					int resultC = activity.recordDao.updateTxyPath(oldFile.getPath(),(record.getSoundPath()));
					
					System.out.println("文件改名之后更新数据库 "+resultC);
				}
				// The key is the new path when the rename succeeded, matching what
				// RecordUploadClickListener later looks up.
				activity.preferencesEditor.putString(record.getSoundPath(),
						AppConfig.uploadedFileName);
				activity.preferencesEditor.commit();
				activity.refreshList();
				// Must run after the path update, because the sound upload reads
				// record.getSoundPath().
				activity.uploadSoundFile(record);
			} else {
				if (dialog.isShowing())
					dialog.dismiss();
				activity.showToast(jo.getString("message"));
			}
		} catch (JSONException e) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		dialog.dismiss();
		activity.showToast("上传失败！");
	}
}
