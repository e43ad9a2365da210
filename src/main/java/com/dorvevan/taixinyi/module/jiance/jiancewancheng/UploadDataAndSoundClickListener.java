/*
 * Handles the popup entry bound as imageAndTaiyinButton: it dismisses the popup, sets uploadStatus
 * to 1 and calls uploadHeartData, which posts with type 1, so no audio upload follows.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.view.View;
import android.widget.PopupWindow;

class UploadDataAndSoundClickListener implements View.OnClickListener{


	final JianCeWanChengActivity activity;
	private final PopupWindow popupWindow;


	UploadDataAndSoundClickListener(JianCeWanChengActivity activity, PopupWindow popupWindow){
		this.activity = activity;
		this.popupWindow = popupWindow;
	}


	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
		activity.uploadStatus = 1;
		activity.uploadHeartData();

	}

}
