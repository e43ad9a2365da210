/*
 * Handles the playback messages posted from this screen: 0 is the one-second tick, 1 reloads the
 * record, 10 resets the follow state and 11 moves the marker or scrolls the chart. Each tick
 * before the end advances elapsedTime, updates the time text, draws two points and posts 11. When
 * the elapsed time reaches totalDuration in whole seconds, the tick releases playback, reloads the
 * record and posts 10.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvevan.taixinyi.util.RecordHelper;

public class PlaybackHandler extends Handler {

	final JianCeWanChengActivity activity;
	/**
	 * Counts follow messages since the last reset and stops at 60.
	 */
	int tickCount;

	public PlaybackHandler(JianCeWanChengActivity activity) {
		super();
		this.activity = activity;
	}
	int junitX;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// With totalDuration 65,400 ms, 65 ticks draw and the 66th ends playback; under 1000
			// ms, the first tick ends it.
			if (activity.totalDuration / 1000 == activity.elapsedTime / 1000) {
				activity.releaseResources();
				activity.elapsedTime = 0;
				activity.pauseButton.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.VISIBLE);
				activity.loadRecord(activity.currentRecord);
				activity.handler.sendEmptyMessage(10);
				activity.uploadStatus = 0;
			} else {
				if (activity.elapsedTime == 0) {
					activity.waveScroll.scrollTo(0, 0);
					activity.junitChartView.reset();
					activity.junitChartView
					.setDataList(activity.currentRecord.getItems());
					activity.setLeftMargin(activity.waveMarker,
							activity.junitChartView.getMargin());
				}
				// playback elapsed time increase 1 second every 1 seconds
				activity.elapsedTime += 1000;
				String strTotal = RecordHelper
						.formatDate(activity.totalDuration);
				String strElapsed = RecordHelper
						.formatDate(activity.elapsedTime);
				activity.timeText.setText(strElapsed.substring(14).concat(
						"/").concat(strTotal.substring(14)));

				// draw the data points every 1 seconds
				activity.drawHeartPoints();
				sendEmptyMessage(11);
			}
			break;
		case 1:
			activity.loadRecord(activity.currentRecord);
			break;
		case 5:
			activity.prefs.getString(activity.currentRecord.getSoundPath(), "");
			break;
		case 10:
			activity.waveScroll.setoff(true);
			tickCount = 0;
			junitX = 0;
			break;
		case 11:

			// For the first 60 messages the marker follows the chart's x; after that the marker
			// stays and the view scrolls by getJunitX() minus the last marker x, e.g. 620 - 500
			// scrolls to 120.
			if (tickCount != 60) {

				junitX = (int) activity.junitChartView.getJunitX();
				if (junitX != 0) {

					activity.setLeftMargin(activity.waveMarker, junitX);
				}
				tickCount++;
			} else {
				activity.waveScroll.setoff(false);

				activity.waveScroll
				.scrollTo((int) (activity.junitChartView
						.getJunitX() - junitX), 0);

			}
			break;
		default:
			break;
		}
	}
}
