/*
 * Posts message 0 to the activity's uiHandler on each Timer tick instead of touching views from
 * the timer's background thread.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import java.util.TimerTask;

/**
 * Timer task that drives playback progress updates.
 * 
 */
class RecordTickTask extends TimerTask {
	final BenDiJiLuXiangQingActivity activity;

	RecordTickTask(BenDiJiLuXiangQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(0);
	}

}
