/*
 * Lets the user type feedback and posts it with AppConfig.phoneNumber to the fankui/new endpoint.
 * FeedbackHandler closes the screen once the server accepts it.
 */
package com.dorvevan.taixinyi.module.shezhi.yijianfankui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * 意见反馈
 */
public class YiJianFanKuiActivity extends BaseActivity implements
		View.OnClickListener {

	TextView submitButton;
	TextView cancelButton;
	EditText contentEdit;

	AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Kept as a field, so every submit reuses the same RequestParams instance rather than a fresh
	 * one.
	 */
	RequestParams params = new RequestParams();

	@Override
	public void initViews() {
		setContentView(R.layout.setting_feedback);
		cancelButton = (TextView) findViewById(R.id.cancel_button);
		submitButton = (TextView) findViewById(R.id.feedback_submit);
		contentEdit = (EditText) findViewById(R.id.feedback);
	}

	@Override
	public void setListeners() {
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {
	}

	public void submitFeedback() {
		// Yields serverHost + "/BabyheartServer/fankui/new".
		String serverUrl = String.format("%s/%s/fankui/new",
				AppConfig.serverHost, "BabyheartServer");
		String content = contentEdit.getText().toString();
		// Content is posted as typed. An empty box is sent too, since nothing here checks it.
		params.put("content", content);
		params.put("tel", AppConfig.phoneNumber);
		client.post(serverUrl, params, new FeedbackHandler(this));
	}

	// 按钮事件点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		case R.id.feedback_submit:
			submitFeedback();
			break;
		default:
			break;
		}
	}

}
