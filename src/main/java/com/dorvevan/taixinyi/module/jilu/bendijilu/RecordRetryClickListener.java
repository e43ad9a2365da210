/*
 * Starts the heart-rate data post with the progress callback when the popup's retry option is
 * tapped, so no sound upload follows. A failure to start is printed, and the popup closes in
 * either case.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.view.View;
import android.widget.PopupWindow;

import com.dorvevan.taixinyi.util.model.SessionRecord;

class RecordRetryClickListener implements android.view.View.OnClickListener {

	final BengDiJiLuActivity activity;

	private final SessionRecord record;

	private final PopupWindow window;

	RecordRetryClickListener(BengDiJiLuActivity activity, SessionRecord record,
			PopupWindow window) {
		this.activity = activity;
		this.record = record;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		try {
			activity.uploadRecordWithProgress(record);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		window.dismiss();
	}
}
