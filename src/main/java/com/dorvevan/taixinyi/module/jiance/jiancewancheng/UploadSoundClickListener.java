/*
 * Sound-only upload action the popup offers once heart data is uploaded (recordType 1): it closes
 * the popup, sets uploadStatus to 1 so playback is refused, and uploads the audio file.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.view.View;
import android.widget.PopupWindow;

class UploadSoundClickListener implements View.OnClickListener{
	
	final JianCeWanChengActivity activity;
	private final PopupWindow popupWindow;


	UploadSoundClickListener(JianCeWanChengActivity activity, PopupWindow popupWindow){
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	
	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
		activity.uploadStatus = 1;
		activity.uploadFetalSoundFile();
	}

}
