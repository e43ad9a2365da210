/*
 * Drives the playback screen one message at a time. Message 0 is a one-second playback tick: it
 * advances the played time, updates the time label and wave, then sends message 11 to this same
 * handler, or it resets the screen once playback has reached the duration. Message 10 clears the
 * per-playback counters. Message 11 moves the cursor along the wave for the first 60 ticks, then
 * holds the cursor still and scrolls the wave under it instead.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvevan.taixinyi.util.RecordHelper;

public class BenDiJiLuXiangQingHandler extends Handler {
	/**
	 * frameCount counts message-11 ticks since the last message 10; lastOffset keeps the last
	 * getJunitX value read, and it becomes the fixed cursor position once scrolling starts.
	 */
	int frameCount, lastOffset;

	final BenDiJiLuXiangQingActivity activity;

	public BenDiJiLuXiangQingHandler(BenDiJiLuXiangQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Compares whole seconds, so a duration of 65400 ms ends when playedMillis reaches
			// 65000 (65 <= 65) and the final partial second is not ticked.
			if (activity.durationMillis / 1000 <= activity.playedMillis / 1000) {
				activity.releaseResources();
				activity.playedMillis = 0;
				activity.pauseButton.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.VISIBLE);
				activity.uiHandler.sendEmptyMessage(10);
				activity.loadRecord(activity.record);
				activity.playState = 0;
			} else {
				// Only on the first tick the wave is rewound and refilled and the cursor goes back
				// to the wave margin.
				if (activity.playedMillis == 0) {
					activity.waveScrollView.scrollTo(0, 0);
					activity.waveView.reset();
					activity.waveView.setDataList(activity.record.getItems());
					activity.setViewLeftMargin(activity.cursorView, activity.waveView.getMargin());
				}
				activity.playedMillis += 1000;
				String end = RecordHelper.formatDate(activity.durationMillis), begin = RecordHelper
						.formatDate(activity.playedMillis);
				// Both formatted strings lose their first 14 characters before being joined as
				// "played/total".
				activity.playTimeText.setText(begin.substring(14) + "/"
						+ end.substring(14));
				activity.refreshWaveDisplay();
				sendEmptyMessage(11);
			}
			break;
		case 10:
			activity.waveScrollView.setoff(true);
			frameCount = 0;
			lastOffset = 0;
			break;
		case 11:
			// move the cursor for the first 60 ticks, then scroll the wave view instead
			if (frameCount != 60) {

				lastOffset = (int) activity.waveView.getJunitX();
				// A zero x is skipped so the cursor is not pulled back to the left edge.
				if (lastOffset != 0)
					activity.setViewLeftMargin(activity.cursorView, lastOffset);
				frameCount++;
			} else {
				activity.waveScrollView.setoff(false);
				// Scrolls by the distance the drawing point has moved past the cursor, e.g.
				// getJunitX 900 with lastOffset 600 scrolls to 300, keeping that point under the
				// cursor.
				activity.waveScrollView.scrollTo((int) (activity.waveView.getJunitX() - lastOffset), 0);
			}
		}
	}
}
