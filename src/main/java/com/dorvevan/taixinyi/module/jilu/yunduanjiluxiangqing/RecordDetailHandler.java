/*
 * Drives replay of a recorded session and related UI updates on the owning activity's thread,
 * choosing the work by message code and reading and writing the activity's fields directly. Code 0
 * is one playback tick: it adds one second to playedTime, updates the time label and heart rate,
 * and then posts code 11. When the played seconds reach the total, code 0 instead releases
 * resources and reloads the record. Code 10 resets the tick counter, and each code 11 moves the
 * cursor to the curve's x until 60 ticks have passed, after which the scroll view scrolls instead.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvevan.taixinyi.util.RecordHelper;

public class RecordDetailHandler extends Handler {
	final YunDuanJiLuXaingQingActivity activity;

	public RecordDetailHandler(YunDuanJiLuXaingQingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Counts code 11 messages since the last code 10; once it reaches 60, the cursor stops
	 * following the curve and the scroll view takes over.
	 */
	int tickCount;
	int scrollOffset;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Compares whole seconds, so a totalDuration of 30500 and a playedTime of 30000 both
			// give 30 and end playback.
			if (activity.totalDuration / 1000L == activity.playedTime / 1000L) {
				activity.releaseResources();
				activity.playedTime = 0L;
				activity.pauseButton.setVisibility(View.GONE);
				activity.playButton.setVisibility(View.VISIBLE);

				activity.loadRecord(activity.sessionRecord);
			} else {
				// A playedTime of zero marks the first tick, so the chart, scroll position and
				// cursor are reset before counting starts.
				if (activity.playedTime == 0L) {
					activity.scrollView.scrollTo(0, 0);
					// 波形图重置
					activity.curveView.reset();
					activity.curveView.setDataList(activity.sessionRecord.getItems());

					activity.setViewLeftMargin(activity.cursorView,
							activity.curveView.getMargin());
				}
				activity.playedTime += 1000L;
				String duration = RecordHelper.formatDate(activity.totalDuration);
				String timerText = RecordHelper.formatDate(activity.playedTime);
				// substring(14) keeps only the tail of each formatted value and throws if a
				// formatted string is shorter than 14 characters.
				activity.timeText.setText(timerText.substring(14) + "/"
						+ duration.substring(14));

				activity.refreshHeartRate();
				// 更正滚动
				this.sendEmptyMessage(11);
			}
			break;
		case 1:
			activity.infoView.setText((String) msg.obj);
			break;
		case 2:
			activity.downloader.pause();
			activity.downloader.cancel();
			break;
		case 3:
			activity.showToast((String) msg.obj);
			break;
		case 4:
			activity.downloadButton.setVisibility(View.GONE);
			activity.loadRecord(activity.sessionRecord);
			activity.resetButton.performClick();
			break;
		case 10:
			activity.scrollView.setoff(true);
			tickCount = 0;
			scrollOffset = 0;
			break;
		case 11:
			// Before 60 ticks the cursor follows the curve's current x, and an x of zero leaves
			// the cursor where it is.
			if (tickCount != 60) {
				scrollOffset = (int) activity.curveView.getJunitX();
				if (scrollOffset != 0) {
					activity.setViewLeftMargin(activity.cursorView, scrollOffset);
				}
				tickCount++;
				break;
			} else {
				// Scrolls by the curve's x minus the last cursor offset; tickCount stays at 60, so
				// later code 11 messages land here until a code 10 arrives.
				activity.scrollView.setoff(false);
				activity.scrollView
						.scrollTo(
								(int) (activity.curveView.getJunitX() - scrollOffset),
								0);
			}
			break;
		case 12:
			activity.loadRecord(activity.sessionRecord);
			activity.curveView.setDataList(activity.sessionRecord.getItems());
			break;
		case 13:
			activity.loadJianceData();
			break;
		case 18:
			activity.replyView.setVisibility(View.GONE);
			activity.askDoctorButton.setText("等待回复中");
			break;
		}
	}
}
