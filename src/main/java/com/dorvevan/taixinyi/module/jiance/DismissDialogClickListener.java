/*
 * Click handler that closes the activity's stop popup. stopPopup must already exist, because it is
 * not null-checked.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final JianCeZhongActivity activity;
	
	DismissDialogClickListener(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopPopup.dismiss();
	}
}
