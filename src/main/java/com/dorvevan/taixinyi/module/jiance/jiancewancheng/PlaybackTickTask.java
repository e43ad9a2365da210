/*
 * Posts message 0 to the activity's handler on each Timer tick, moving the UI work off the Timer
 * thread.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import java.util.TimerTask;

class PlaybackTickTask extends TimerTask {
	
	final JianCeWanChengActivity activity;

	PlaybackTickTask(JianCeWanChengActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
	}
}
