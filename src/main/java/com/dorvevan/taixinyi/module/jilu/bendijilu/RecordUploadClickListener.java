/*
 * Chooses which upload the popup's upload option starts, then closes the popup. If preferences
 * hold no server file name for the record's sound path and its state is 0, the heart-rate data is
 * posted first, and its callback then uploads the sound. Otherwise only the sound file is
 * uploaded.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.view.View;
import android.widget.PopupWindow;

import com.dorvevan.taixinyi.util.model.SessionRecord;

class RecordUploadClickListener implements android.view.View.OnClickListener {

	final BengDiJiLuActivity activity;

	private final SessionRecord record;

	private final PopupWindow window;

	RecordUploadClickListener(BengDiJiLuActivity activity, SessionRecord record,
			PopupWindow window) {
		this.activity = activity;
		this.record = record;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		try {
			
			// For example, a record in state -1 skips this branch and uploads only the sound.
			if (activity.preferences.getString(record.getSoundPath(),
					"").equals("")
					&& (record.getUploadState() == 0)) {
				activity.uploadRecord(record);

			} else {
				activity.uploadSoundFile(record);
			}
			// If starting the upload throws, this line is skipped and the popup stays open.
			window.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
