/*
 * UI-thread dispatcher for measurement events. Code 0 refreshes the time texts. Code 2 starts
 * recording. Code 3 shows the countdown and code 5 pulls from the collector. Code 4 completes at
 * the time limit, code 6 aborts to main tab 2, and code 8 handles a lost connection by saving and
 * completing.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.jiancewancheng.JianCeWanChengActivity;
import com.dorvevan.taixinyi.util.chart.DataStore;

class MonitorMessageHandler extends Handler {
	
	final JianCeZhongActivity activity;

	MonitorMessageHandler(JianCeZhongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			// Texts change only when refreshSamples returns true. The substring calls drop a fixed
			// 11- or 14-character prefix from each formatted string.
			if (activity.refreshSamples()) {
				activity.timerText.setText(activity.startTimeText.substring(11));
				activity.hintText.setText(activity.elapsedText.substring(14));
				String msgTemp = String.format("监测信号正常，%s后将自动完成监测", activity.remainingText.substring(14));
				activity.titleText.setText(msgTemp);
			}
			break;

		case 2:
			if (activity.refreshTimer != null) {
				activity.refreshTimer.cancel();
			}
			// A new record ID is taken from the current time in milliseconds, and the chart and
			// history are cleared so the recording starts empty.
			activity.probeController.setRecordId(String.valueOf(System.currentTimeMillis()));
			activity.waveformView.clearPoints();
			DataStore.history.clear();
			activity.finishButton.setBackgroundResource(R.drawable.jcz_tuichubutton_selector);
			activity.finishButton.setText(R.string.jiance_jieshu);
			activity.finishButton.setOnClickListener(activity);
			// uiTask runs at once and then every 1000 ms. java.util.Timer throws
			// IllegalStateException if this task or timer was already scheduled or cancelled, so
			// this code must run once per task.
			activity.uiTimer.schedule(activity.uiTask, 0, 1000);
			break;
		case 3:
			// arg1 holds the seconds left, for example 3 shows "3秒后开始...".
			activity.finishButton.setText(String.valueOf(msg.arg1) + "秒后开始...");
			break;

		case 4:
			activity.hintText.setText(activity.elapsedText.substring(14));
			String msgTemp = String.format("监测信号正常，%s后将自动完成监测", activity.remainingText.substring(14));
			activity.titleText.setText(msgTemp);
			// Stops first, then saves and opens the completion screen. Case 8 saves before
			// stopping instead.
			activity.stopMeasurement();
			activity.saveRecord();
			Intent intent = new Intent(activity, JianCeWanChengActivity.class);
			activity.startActivity(intent);
			// 销毁本Activity
			activity.finish();
			break;
		case 6:
			if (activity.refreshTimer != null) {
				activity.refreshTimer.cancel();
			}
			// History is cleared without saving, so an aborted run leaves no record.
			DataStore.history.clear();
			activity.stopMeasurement();
			// 主view
			MainActivityGroup.selectedTab = 2;
			Intent intent2 = new Intent(activity, MainActivityGroup.class);
			activity.startActivity(intent2);
			// 销毁本Activity
			activity.finish();
			break;

		case 5:
			activity.updateFromCollector();
			break;
		case 8:
			// Before the start nothing is recorded: back to the detect tab as after a failed connection.
			if (activity.startTimeMillis == 0) {
				sendEmptyMessage(6);
				break;
			}
			activity.saveRecord();
			activity.showToast("蓝牙连接中断，监测数据已保存。");
			activity.stopMeasurement();
			Intent intent3 = new Intent(activity, JianCeWanChengActivity.class);
			activity.startActivity(intent3);
			// 销毁本Activity
			activity.finish();
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
