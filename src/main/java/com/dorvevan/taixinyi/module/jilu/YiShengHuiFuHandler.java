/*
 * Applies UI updates to YiShengHuiFu, keyed by msg.what. Case 0 shows the doctor fields set by
 * DoctorInfoCallback, and case 1 hides them when no doctor is bound. Case 2 shows a measurement
 * record with NST classification, case 3 shows a score-based record, and case 4 loads the doctor's
 * head picture from the URL in the message bundle. The same views carry different labels in cases
 * 2 and 3, so whichever case runs decides what each view means.
 */
package com.dorvevan.taixinyi.module.jilu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class YiShengHuiFuHandler extends Handler {

	final YiShengHuiFu activity;

	YiShengHuiFuHandler(YiShengHuiFu activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Each field is trimmed, so all four must be non-null; DoctorInfoCallback sets
			// doctorName to an empty string when decryption fails.
			activity.nameView.setText(activity.doctorName.trim());
			activity.hospitalView.setText(activity.hospital.trim());
			activity.departmentView.setText(activity.department.trim());
			activity.officeView.setText(activity.office.trim());
			break;
		case 1:
			// Only the doctor views are hidden; the reply and record views are left as they are.
			activity.headPicView.setImageResource(2130837560);
			activity.nameView.setVisibility(View.GONE);
			activity.hospitalView.setVisibility(View.GONE);
			activity.departmentView.setVisibility(View.GONE);
			activity.officeView.setVisibility(View.GONE);
			break;
		case 2:
			// Shows the NST table row and hides the progress layout; case 3 hides the row instead.
			activity.nstTableRow.setVisibility(View.VISIBLE);
			activity.progressLayout.setVisibility(View.GONE);
			activity.baselineView.setText("基线：" + activity.doctorInfo.getBaseline()
					+ "bps");
			activity.variabilityView.setText("变异："
					+ activity.doctorInfo.getVariability() + "bps");
			activity.decelView.setText("减速："
					+ activity.doctorInfo.getDeceleration() + "秒/20分钟");

			// NST判读结果
			activity.amplitudeView.setText(NstResultClassifier
					.classifyBaseline(activity.doctorInfo.getBaseline()));
			activity.movementView.setText(NstResultClassifier
					.classifyVariability(activity.doctorInfo.getVariability()));
			activity.scoreView.setText(NstResultClassifier
					.classifyDecelerations(activity.doctorInfo.getDeceleration()));

			activity.accelView.setText("加速："
					+ activity.doctorInfo.getAcceleration() + "次");
			activity.accelResultView.setText(NstResultClassifier
					.classifyAccelerations(activity.doctorInfo.getAcceleration()));
			activity.replyTextView.setText(activity.doctorInfo.getReply());
			activity.replyTimeView.setText(activity.doctorInfo.getReplyTime());
			break;
		case 3:
			activity.nstTableRow.setVisibility(View.GONE);
			activity.progressLayout.setVisibility(View.GONE);
			// resultView gets the raw score first and is replaced by its reactivity label at the
			// end of this case; e.g. a score of 6 ends as NST可疑型.
			activity.resultView.setText(activity.doctorInfo.getScore());
			activity.baselineView.setText("胎心基线率："
					+ activity.doctorInfo.getBaseline() + "bpm");
			activity.variabilityView.setText("胎动时胎心率上升："
					+ activity.doctorInfo.getMovementRise());
			activity.decelView.setText("胎动时胎心率改变："
					+ activity.doctorInfo.getMovementChange() + "bpm");
			activity.amplitudeView.setText("振幅："
					+ activity.doctorInfo.getAmplitude() + "bpm");
			activity.movementView.setText("胎动次数："
					+ activity.doctorInfo.getMovementCount() + "次");
			// An empty score shows as 0 points, matching classifyReactivity, which maps an empty
			// string to 0 and so to NST无反应型.
			if (activity.doctorInfo.getScore().length() > 0) {
				activity.scoreView.setText("评分："
						+ activity.doctorInfo.getScore() + "分");
			} else {
				activity.scoreView.setText("评分：" + 0 + "分");
			}
			activity.replyTextView.setText(activity.doctorInfo.getReply());
			activity.replyTimeView.setText(activity.doctorInfo.getReplyTime());
			activity.resultView.setText(NstResultClassifier
					.classifyReactivity(activity.doctorInfo.getScore()));

			break;
		case 4:
			// The URL comes from DoctorInfoCallback.loadHeadPic under the key headpic.
			Bundle bundle = msg.getData();
			System.out.println("92——————>" + bundle.getString("headpic"));
			activity.imageDisplayer.display(bundle.getString("headpic"),
					activity.headPicView);
			break;
		default:
			break;
		}
	}

}
