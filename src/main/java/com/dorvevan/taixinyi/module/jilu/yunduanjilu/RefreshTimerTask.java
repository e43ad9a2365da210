/*
 * Runs on the Timer's background thread, so it only posts message 1 to the activity's
 * refreshHandler and leaves the work to that handler's thread.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

	final YuDuanJiLuActivity activity;

	RefreshTimerTask(YuDuanJiLuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshHandler.sendEmptyMessage(1);
	}

}
