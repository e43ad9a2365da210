/*
 * Screen where the user types a serial number and binds it to the current account. The bind button
 * checks that the text is not empty, shows the progress bar and calls submitBind, which sends a
 * GET whose reply BindCallback handles on its own. The skip button sets AppConfig.skipFlag and
 * opens MainActivityGroup, and the back button opens ChanPinYuDing and finishes this screen.
 * nextIntent, serialNumber and progressBar are package-private so BindCallback can use them.
 */
package com.dorvevan.taixinyi.module.shouye.taixinyibangding;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shouye.ChanPinYuDing;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class TaiXinYiBangDingActivity extends BaseActivity implements OnClickListener {

	Intent nextIntent;
	String serialNumber;
	/**
	 * One client serves every bind request sent from this screen.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();

	TextView titleText;
	TextView bindButton;
	TextView nextButton;
	TextView skipButton;
	EditText serialEdit;
	ProgressBar progressBar;

	@Override
	public void initViews() {
		setContentView(R.layout.tai_xin_yi_activity);

		bindButton = (TextView) findViewById(R.id.tai_xin_yi_bind_button);
		titleText = (TextView) findViewById(R.id.tai_xin_yi_top_image_text);
		serialEdit = (EditText) findViewById(R.id.tai_xin_yi_edit);
		skipButton = (TextView) findViewById(R.id.tai_xin_yi_skip_button);
		nextButton = (TextView) findViewById(R.id.share_back_button);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);

	}

	@Override
	public void setListeners() {
		bindButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

	}

	@Override
	public void initContent() {
		// With entryMode null the skip button keeps its layout visibility; "quxiao" hides it but
		// keeps its space (INVISIBLE), and any other value shows it.
		if (AppConfig.entryMode != null) {
			if (AppConfig.entryMode.equals("quxiao"))
				skipButton.setVisibility(View.INVISIBLE);
			else
				skipButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tai_xin_yi_bind_button:

			// There is no trim, so text made only of spaces passes and is sent.
			if (serialEdit.getText().toString().equals("")) {
				Toast.makeText(TaiXinYiBangDingActivity.this, "请输入胎心仪序列号", Toast.LENGTH_LONG).show();
			} else {
				progressBar.setVisibility(View.VISIBLE);
				submitBind();
			}
			break;
		case R.id.tai_xin_yi_skip_button:
			AppConfig.skipFlag = 1;
			nextIntent = new Intent(this, MainActivityGroup.class);
			startActivity(nextIntent);
			break;
		case R.id.share_back_button:
			nextIntent = new Intent(TaiXinYiBangDingActivity.this, ChanPinYuDing.class);
			startActivity(nextIntent);
			// Only this branch finishes the screen; skip and a successful bind leave it on the
			// back stack.
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Expects onClick to have shown progressBar already; BindCallback hides it on a network
	 * failure and on states 1, -1, -2 and -3.
	 */
	public void submitBind() {
		// Kept in a field so BindCallback can copy it into AppConfig.serialNum on success.
		serialNumber = serialEdit.getText().toString();
		// <serverHost>/BabyheartServer/user/bangding/<userId>/<userName>/<serial>, the typed texts
		// encoded as path segments.
		String url = String.format("%s/%s/user/bangding/%s/%s/%s", AppConfig.serverHost, "BabyheartServer", AppConfig.userId, Uri.encode(AppConfig.userName), Uri.encode(serialNumber));
		httpClient.get(url, new BindCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
