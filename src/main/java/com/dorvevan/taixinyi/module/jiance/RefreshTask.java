/*
 * Timer task that, on each run, posts empty message 5 to the monitoring screen's handler.
 */
package com.dorvevan.taixinyi.module.jiance;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final JianCeZhongActivity activity;

	RefreshTask(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(5);
	}
}
