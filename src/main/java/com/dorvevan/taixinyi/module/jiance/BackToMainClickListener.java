/*
 * Click handler that leaves a measurement and returns to the main screen. It cancels any warm-up
 * and timeout timers, stops the measurement, selects tab 1 of MainActivityGroup and closes this
 * activity.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.content.Intent;
import android.view.View;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;

class BackToMainClickListener implements View.OnClickListener {
	
	final JianCeZhongActivity activity;
	
	BackToMainClickListener(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both timers may never have been created, so each is null-checked before it is cancelled.
		if (activity.warmupTimer != null) {
			activity.warmupTimer.cancel();
		}

		if (activity.timeoutTimer != null) {
			activity.timeoutTimer.cancel();
		}

		activity.stopMeasurement();

		// 主view
		MainActivityGroup.selectedTab = 1;
		Intent intent = new Intent(activity, MainActivityGroup.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
