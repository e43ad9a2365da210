/*
 * Lets the user type a question for their bound doctor and posts it to AppConfig.askDoctorUrl. The
 * submit click checks, in order, that a doctor is bound, that the text is non-empty, and that the
 * shared remaining count is above zero. Only then does submitQuestion show a progress dialog and
 * send the post. SubmitQuestionCallback then updates the counter, returns a result and finishes
 * the activity.
 */
package com.dorvevan.taixinyi.module.jiance.wenyisheng;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class WenYiShengActivity extends BaseActivity implements
		View.OnClickListener {

	TextView backView;
	TextView submitButton;
	TextView remainingCountView;
	EditText questionInput;
	String question;

	/**
	 * 提交问医生
	 */
	private void submitQuestion() {

		// The dialog is handed to the callback, which dismisses it on both success and failure.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("数据上传中。。。");
		dialog.show();

		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("question", question);

		System.out.println("-----------" + AppConfig.askDoctorUrl);

		httpClient.post(AppConfig.askDoctorUrl, params, new SubmitQuestionCallback(this, dialog));
	}

	@Override
	public void initViews() {
		setContentView(2130903101);
		questionInput = (EditText) findViewById(2131362061);
		remainingCountView = (TextView) findViewById(2131362062);
		backView = (TextView) findViewById(2131361812);
		submitButton = (TextView) findViewById(2131362060);
	}

	@Override
	public void setListeners() {
		backView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		remainingCountView.setText("剩余咨询次数：" + AppConfig.remainingAskCount + "次");
		// Stored globally so SubmitQuestionCallback can echo it back as the askps result extra; it
		// is -1 when the launching intent has no ps.
		AppConfig.uploadStatus = getIntent().getIntExtra("ps", -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131361812:
			finish();
			break;
		case 2131362060:
			question = questionInput.getText().toString();
			// A doctorId of "0" is treated like no doctor bound, so the question is refused before
			// the text or count is checked.
			if (AppConfig.doctorId != null && !AppConfig.doctorId.equals("0") && AppConfig.doctorName != null) {
				if (question.equals("")) {
					showToast("问医生内容不能为空");
				} else if (AppConfig.remainingAskCount <= 0) {
					showToast("您的问医生次数已经为0");
				} else {
					submitQuestion();
				}
			} else {
				showToast("在完善资料界面绑定医生后才能询问");
			}

			break;
		default:
			break;
		}
	}

}
