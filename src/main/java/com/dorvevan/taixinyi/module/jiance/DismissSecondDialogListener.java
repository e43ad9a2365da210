/*
 * Click handler that closes the activity's completed popup. completedPopup must already exist
 * before this runs.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.view.View;

class DismissSecondDialogListener implements View.OnClickListener {

	final JianCeZhongActivity activity;
	
	DismissSecondDialogListener(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.completedPopup.dismiss();
	}
}
