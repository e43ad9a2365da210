/*
 * Finishes a measurement on request. It stops the measurement, saves the record, opens the
 * completion screen and closes this activity. If any step throws, the rest are skipped and this
 * screen stays open.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.content.Intent;
import android.view.View;

import com.dorvevan.taixinyi.module.jiance.jiancewancheng.JianCeWanChengActivity;

class GoToCompleteClickListener implements View.OnClickListener {

	final JianCeZhongActivity activity;
	
	GoToCompleteClickListener(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.stopMeasurement();
			activity.saveRecord();
			Intent intent = new Intent(activity, JianCeWanChengActivity.class);
			activity.startActivity(intent);
			activity.finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
