/*
 * Runs the popup's sound entry. It marks an upload as running, then sends heart data followed by
 * sound when the record's state was 0, or the sound alone for any other state, and closes the
 * popup.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 选择上传文件
 * 
 */
class UploadChoiceListener implements View.OnClickListener {
	private final PopupWindow popup;
	private final int choice;
    final BenDiJiLuXiangQingActivity activity;
    
	UploadChoiceListener(BenDiJiLuXiangQingActivity activity,
			int type, PopupWindow popuWindow) {
		this.activity = activity;
		choice = type;
		popup = popuWindow;
	}

	@Override
	public void onClick(View view) {
		// Set before the request starts so the play button refuses while the upload runs.
		activity.playState = 1;
		if (choice == 0) {
			// 1.上传文件
			activity.uploadHeartRecord();
		} else {// 2.上传胎音
			activity.uploadTaiyinSound();
		}
		popup.dismiss();
	}
}
