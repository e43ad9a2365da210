/*
 * Cancel action for the upload popup built in JianCeWanChengActivity: a tap dismisses the popup
 * window and starts no upload or state change.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupClickListener implements View.OnClickListener{

	final JianCeWanChengActivity activity;
	private final PopupWindow popupWindow;

	DismissPopupClickListener(JianCeWanChengActivity activity, PopupWindow popupWindow){
		this.activity = activity;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
	}
}
