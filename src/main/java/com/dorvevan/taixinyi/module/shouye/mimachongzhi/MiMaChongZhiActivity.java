/*
 * Sets a new password for the account named in AppConfig.userName, which the code-sending screen
 * stores before it opens this screen. setListeners depends on the views and popup that initViews
 * creates. Tapping confirm checks that both entries match. resetPassword then encodes and signs
 * them and posts them. ResetPasswordHandler shows the popup on success, and its button opens the
 * login screen with the name and the new password.
 */
package com.dorvevan.taixinyi.module.shouye.mimachongzhi;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shouye.denglu.DengLuActivity;
import com.dorvevan.taixinyi.module.shouye.mimazhaohui.MiMaZhaoHuiActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.util.Date;

public class MiMaChongZhiActivity extends BaseActivity implements View.OnClickListener {

	EditText newPasswordInput;
	EditText repeatPasswordInput;
	TextView confirmButton;
	AsyncHttpClient httpClient = new AsyncHttpClient();
	ProgressBar progressBar;
	TextView forgotPasswordLink;
	/**
	 * These are kept as fields because the popup button later passes repeatPassword to the login
	 * screen, long after resetPassword has returned.
	 */
	String newPassword;
	String repeatPassword;
	Intent intent;

	TextView popupLoginButton;
	PopupWindow popupWindow;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_mi_ma_chong_zhi);
		forgotPasswordLink = (TextView) findViewById(R.id.backButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		confirmButton = (TextView) findViewById(R.id.confirmButton);
		newPasswordInput = (EditText) findViewById(R.id.newPasswordInput);
		repeatPasswordInput = (EditText) findViewById(R.id.repeatPasswordInput);
		View view = getLayoutInflater().inflate(R.layout.popup_login,
				null);
		// The popup has a fixed size of 600 by 500 pixels and is only shown later, from
		// ResetPasswordHandler.
		popupWindow = new PopupWindow(view, 600, 500);
		popupLoginButton = (TextView) view.findViewById(R.id.popupOkButton);
	}

	@Override
	public void setListeners() {
		confirmButton.setOnClickListener(this);
		forgotPasswordLink.setOnClickListener(this);
		popupLoginButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			intent = new Intent(this, MiMaZhaoHuiActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.confirmButton:
			// A request is sent only when the two texts match exactly. A mismatch shows a toast
			// and leaves the progress bar hidden.
			if (!newPasswordInput.getText().toString()
					.equals(repeatPasswordInput.getText().toString())) {
				showToast("输入的新密码和确认新密码不一致");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				resetPassword();
			}
			break;
		case R.id.popupOkButton:
			progressBar.setVisibility(View.GONE);

			intent = new Intent(this, DengLuActivity.class);
			intent.putExtra("uName", AppConfig.userName);
			// repeatPassword equals the new password here, because the request was sent only after
			// the two inputs matched.
			intent.putExtra("uPass", repeatPassword);
			startActivity(intent);
			finish();

		default:
			break;
		}
	}

	public void resetPassword() {
		newPassword = newPasswordInput.getText().toString();
		repeatPassword = repeatPasswordInput.getText().toString();

		String user = "";
		String newPwd = "";
		String repeatPwd = "";
		String signature = "";
		String timestamp = Long.toString(new Date().getTime());

		try {
			// Each request gets its own key: the current millisecond timestamp encoded with
			// AppConfig.secretKey, cut to its first 16 characters. The same timestamp is also sent
			// unencoded as a parameter.
			String requestKey = CryptoUtil.encrypt(timestamp, AppConfig.secretKey)
					.substring(0, 16);
			user = CryptoUtil.encrypt(AppConfig.userName, requestKey);
			newPwd = CryptoUtil.encrypt(newPassword, requestKey);
			repeatPwd = CryptoUtil.encrypt(repeatPassword, requestKey);
			Sha1Digest sha = new Sha1Digest();
			// The signature is the SHA-1 hex of the three encoded strings joined as user, new
			// password, repeat. A different order gives a different signature.
			signature = sha.digestHex((user + newPwd + repeatPwd).getBytes("UTF-8"));

		} catch (Exception e) {
			e.printStackTrace();
			// If encoding fails, no request is sent, so the progress bar that onClick showed is
			// hidden again.
			progressBar.setVisibility(View.GONE);
			return;
		}

		// The encoded user name becomes the last path segment, after the host and the fixed server
		// segment.
		String requestURL = String.format("%s/%s/user/repass/" + user, AppConfig.serverHost, "BabyheartServer");

		// 把所有需要的表单参数放进请求参数
		RequestParams params = new RequestParams();
		params.put("newpass", newPwd);
		params.put("repass", repeatPwd);
		params.put("timestamp", timestamp);
		params.put("sign", signature);

		httpClient.post(requestURL, params, new ResetPasswordHandler(this));

	}

}
