/*
 * Shows a doctor's reply to one monitoring record, together with the record's NST values and the
 * doctor's details. initContent reads the record from AppConfig.currentInfo. A doctor id of 0
 * makes the handler hide the doctor views; otherwise a signed request fetches the doctor and
 * DoctorInfoCallback fills the doctor fields. Independently, the record is shown either as a
 * score-based table (message 3) or a measurement table (message 2). Every view update goes through
 * handler, which reads the package-visible fields below.
 */
package com.dorvevan.taixinyi.module.jilu;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.FormData;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;
import com.dorvevan.taixinyi.util.ui.ImageDisplayer;

public class YiShengHuiFu extends BaseActivity implements View.OnClickListener {

	TextView nameView;
	TextView hospitalView;
	TextView departmentView;
	TextView officeView;

	TextView replyTextView;
	TextView replyTimeView;

	TextView baselineView;
	TextView variabilityView;
	TextView scoreView;
	TextView decelView;
	TextView amplitudeView;
	TextView movementView;

	TextView accelView;
	TextView accelResultView;

	RelativeLayout progressLayout;

	/**
	 * Filled by DoctorInfoCallback before it posts message 0; the handler's case 0 trims and
	 * displays the four text fields.
	 */
	String doctorId;
	String doctorName;
	String hospital;
	String department;
	String office;
	String headPic;

	/**
	 * The record being viewed, taken from AppConfig.currentInfo; the handler's cases 2 and 3 read
	 * their values from it.
	 */
	FormData doctorInfo;
	private TextView backView;
	private AsyncHttpClient httpClient;
	ImageDisplayer imageDisplayer;
	ImageView headPicView;
	TableRow nstTableRow;

	TextView resultView;

	/**
	 * Created during activity construction, so it is bound to the main thread's looper and every
	 * message runs there.
	 */
	Handler handler = new YiShengHuiFuHandler(this);

	@Override
	public void initViews() {
		setContentView(2130903107);
		nameView = (TextView) findViewById(2131362081);
		hospitalView = (TextView) findViewById(2131362028);
		departmentView = (TextView) findViewById(2131362029);
		officeView = (TextView) findViewById(2131362093);
		replyTextView = (TextView) findViewById(2131362082);
		replyTimeView = (TextView) findViewById(2131362084);
		baselineView = (TextView) findViewById(2131362087);
		variabilityView = (TextView) findViewById(2131362086);
		decelView = (TextView) findViewById(2131362089);
		amplitudeView = (TextView) findViewById(2131362090);
		movementView = (TextView) findViewById(2131362091);
		scoreView = (TextView) findViewById(2131362088);
		headPicView = (ImageView) findViewById(2131361934);
		backView = (TextView) findViewById(2131361794);
		nstTableRow = (TableRow) findViewById(2131362101);
		accelView = (TextView) findViewById(2131362102);
		accelResultView = (TextView) findViewById(2131362103);
		progressLayout = (RelativeLayout) findViewById(2131361846);
		resultView = (TextView) findViewById(2131362106);
	}

	@Override
	public void setListeners() {
		backView.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		// All three arguments are the same drawable, which handler case 1 also sets when no doctor
		// is bound.
		imageDisplayer = new ImageDisplayer(2130837560,
				2130837560, 2130837560);
		// Shown first, then overwritten by doctorInfo.getReply() when case 2 or 3 runs.
		replyTextView.setText(AppConfig.currentWrapper.getResultText());

		doctorInfo = AppConfig.currentInfo;
		System.out.println("——————>" + doctorInfo.getDoctorId());

		if (doctorInfo.getDoctorId() != null) {
			// A non-numeric id throws NumberFormatException here. Id 0 means no doctor, and
			// message 1 hides the doctor views after 100 ms.
			if (Integer.parseInt(doctorInfo.getDoctorId()) == 0) {
				handler.sendEmptyMessageDelayed(1, 100);
			} else {
				httpClient = new AsyncHttpClient();
				String userSign = "";
				try {
					// The sign is the Sha1Digest hex of the doctor id; on failure an empty sign is
					// sent.
					userSign = new Sha1Digest().digestHex(doctorInfo
							.getDoctorId().getBytes("UTF-8"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				RequestParams params = new RequestParams();
				params.put("sign", userSign);
				String url = AppConfig.serverHost
						+ "/BabyheartServer/doctor/infobyid/"
						+ doctorInfo.getDoctorId();
				httpClient.get(url, params, new DoctorInfoCallback(this));
			}
		}

		if (doctorInfo != null) {
			// Scored records use message 3 and others message 2. These are queued without delay,
			// so they run ahead of message 1, which was posted with a 100 ms delay.
			if (doctorInfo.isScoredRecord()) {
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131361794:
			finish();
			break;
		default:
			break;
		}
	}

}
