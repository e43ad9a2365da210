package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.view.View;
import android.widget.PopupWindow;

class UploadDataClickListener implements View.OnClickListener{

	final JianCeWanChengActivity activity;
	private final PopupWindow popupWindow;


	UploadDataClickListener(JianCeWanChengActivity activity, PopupWindow popupWindow){
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
		activity.uploadStatus = 1;
		// uploadHeartDataAndSound sends type 0, so the sound upload follows when the image succeeds.
		activity.uploadHeartDataAndSound();
		
	}

}
