/*
 * Handles the reply to the heart-rate data post started by uploadHeartImageWithProgress. It
 * follows the same reply handling as HeartImageUploadCallback, but does not start the sound upload
 * afterwards. In addition, once the reported progress reaches its maximum, it closes the dialog,
 * writes state 0 for the record and reloads the list; that happens before the reply arrives. A
 * later reply with state 1 then overwrites the state with -1 and renames the file.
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

/**
 * 上传胎心图像的回调，进度达到100%时关闭对话框并刷新列表
 */
class HeartImageUploadProgressCallback extends AsyncHttpResponseHandler { 
	final BengDiJiLuActivity activity;

	private final ProgressDialog dialog;

	private final SessionRecord record;

	HeartImageUploadProgressCallback(BengDiJiLuActivity activity,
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
		// Fires when all bytes are sent. onSuccess may run afterwards and call dismiss and
		// refreshList again.
		if(progress==max){
			dialog.dismiss();
			activity.recordDao.updateTxyState(record.getSoundPath(),
					-0);
			activity.refreshList();
		}
	}

	@Override
	public void onSuccess(String s) {
		try {
			JSONObject jo = new JSONObject(s);
			int result = jo.getInt("state");
			if (result == 1) {
				AppConfig.uploadedFileName=jo.getString("message");
				dialog.dismiss();
				activity.recordDao.updateTxyState(record.getSoundPath(),
						-1);
				
				//上传成功后改名字-----------------
				File oldFile = new File(record.getSoundPath());
				String newName = AppConfig.uploadedFileName+".WAV";
				// Accepts the name only if it has no directory part, so new File(name).getName()
				// returns it unchanged.
				if (new File(newName).getName().equals(newName)) {
					File newFile = new File(AppConfig.appDir+newName);
					// On a failed rename, the path stays as before, and the database update below
					// writes the old path over itself.
					if (oldFile.renameTo(newFile))
						record.setSoundPath(newFile.getPath());
					  
					
					int resultC = activity.recordDao.updateTxyPath(oldFile.getPath(),(record.getSoundPath()));
					
					System.out.println("文件改名之后更新数据库 "+resultC);
				}
				activity.preferencesEditor.putString(record.getSoundPath(),
						AppConfig.uploadedFileName);
				activity.preferencesEditor.commit();
				activity.refreshList();
				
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
