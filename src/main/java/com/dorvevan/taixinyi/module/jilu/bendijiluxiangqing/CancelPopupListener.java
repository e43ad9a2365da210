/*
 * Closes the upload popup when its cancel entry is tapped; no upload starts and playState is left
 * unchanged.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import android.view.View;
import android.widget.PopupWindow;

class CancelPopupListener implements View.OnClickListener {
    private final PopupWindow popup;
    final BenDiJiLuXiangQingActivity activity;
    
	CancelPopupListener(final BenDiJiLuXiangQingActivity activity, final PopupWindow popupWindow) {
		this.activity = activity;
		popup = popupWindow;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
	}
}
