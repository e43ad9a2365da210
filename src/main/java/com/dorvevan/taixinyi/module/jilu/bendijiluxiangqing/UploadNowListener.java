/*
 * Runs the popup's upload-now entry: it marks an upload as running, posts the heart data alone and
 * closes the popup.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import android.view.View;
import android.widget.PopupWindow;

class UploadNowListener implements View.OnClickListener {
	private final PopupWindow popup;
	final BenDiJiLuXiangQingActivity activity;

	UploadNowListener(BenDiJiLuXiangQingActivity activity, PopupWindow popuWindow) {
		this.activity = activity;
		popup = popuWindow;
	}

	@Override
	public void onClick(View view) {
		activity.playState = 1;
		activity.retryHeartUpload();
		popup.dismiss();
	}
}
