/*
 * Closes the popup given at construction when the cancel option built by showPopup is tapped.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements android.view.View.OnClickListener {

	final BengDiJiLuActivity activity;

	private final PopupWindow window;

	PopupDismissListener(BengDiJiLuActivity activity, PopupWindow pop) {
		this.activity = activity;
		window = pop;
	}

	@Override
	public void onClick(View view) {
		window.dismiss();
	}
	
	
}
