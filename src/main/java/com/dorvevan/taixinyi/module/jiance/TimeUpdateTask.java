/*
 * TimerTask run each second on the activity's uiTimer thread while recording. Each run adds 1000
 * ms to the elapsed time and recomputes the remaining time. It takes two samples from the
 * collector, plots both and asks the handler to refresh the texts. When elapsed reaches the limit,
 * it beeps, sends completion code 4 and cancels the timer.
 */
package com.dorvevan.taixinyi.module.jiance;

import java.util.TimerTask;

import com.dorvevan.taixinyi.util.RecordHelper;

class TimeUpdateTask extends TimerTask {
	
	final JianCeZhongActivity activity;
	/**
	 * Records which thread runs the task; volatile makes the write visible to other threads that
	 * read it.
	 */
	volatile Thread thread;
	
	TimeUpdateTask(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	public void run() {
		thread = Thread.currentThread();
		activity.elapsedMillis += 1000;
		// For example, a limit of 1,200,000 with elapsed at 60,000 gives 1,140,000 remaining.
		activity.remainingMillis =  activity.timeLimitMillis - activity.elapsedMillis;
		activity.remainingText = RecordHelper.formatDate(activity.remainingMillis);
		activity.elapsedText = RecordHelper.formatDate(activity.elapsedMillis);

		try {
			// takeSample may block until data arrives, and the two calls fill the left and right
			// points in order.
			activity.leftSample = activity.dataCollector.takeSample();
			activity.rightSample = activity.dataCollector.takeSample();
		} catch (InterruptedException e) {
			// stopMeasurement wakes a take still waiting for samples that will not come.
			return;
		}
		
		activity.waveformView.setDrawJunitPoint(activity.leftSample);
		activity.waveformView.setDrawJunitPoint(activity.rightSample);
		activity.handler.sendEmptyMessage(0);
		// Completion fires only on an exact match, so the limit must be reachable in 1000 ms
		// steps. Starting from 0, a limit of 1,200,000 fires on the 1200th run.
		if (activity.elapsedMillis == activity.timeLimitMillis) {
			activity.elapsedText = RecordHelper.formatDate(activity.elapsedMillis);
			activity.remainingText = RecordHelper.formatDate(activity.remainingMillis);
			activity.beepSoundPool.play(1, 1, 1, 0, 0, 1);
			activity.handler.sendEmptyMessage(4);
			// Cancelling the timer stops further runs, so code 4 is sent only once.
			activity.uiTimer.cancel();
		}
	}
}
