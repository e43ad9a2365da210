/*
 * Collects the old, new and repeated passwords and encrypts each with a per-request key derived
 * from the current time. It signs the three results and posts them to the user's updatepass
 * endpoint. Tapping submit shows progressBar first, and ChangePasswordHandler later hides it and
 * finishes the activity on success. Cancel simply closes the screen.
 */
package com.dorvevan.taixinyi.module.shezhi.xiugaimima;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.util.Date;

/**
 * 修改密码
 */
public class XiuGaiMiMaActivity extends BaseActivity implements View.OnClickListener {

	TextView cancelButton;
	TextView submitButton;
	TextView oldPasswordView;
	TextView newPasswordView;
	TextView repeatPasswordView;
	ProgressBar progressBar;

	/**
	 * One client serves the whole activity, and each submit posts through it with a new
	 * ChangePasswordHandler.
	 */
	AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public void initViews() {
		setContentView(R.layout.setting_modifypassword);
		oldPasswordView = (TextView) findViewById(R.id.old_password);
		newPasswordView = (TextView) findViewById(R.id.new_password);
		repeatPasswordView = (TextView) findViewById(R.id.repeat_password);
		cancelButton = (TextView) findViewById(R.id.cancel_button);
		submitButton = (TextView) findViewById(R.id.submit_button);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	public void setListeners() {
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {
	}

	/**
	 * All values are built inside one try. A failure at any step, including an encrypt result
	 * shorter than 16 characters in substring, leaves the tokens and sign not yet computed as
	 * empty strings, and the request is still posted with them.
	 */
	public void submitNewPassword() {
		String oldPassword = oldPasswordView.getText().toString();
		String newPassword = newPasswordView.getText().toString();
		String repeatPassword = repeatPasswordView.getText().toString();
		String pToken = "";
		String pNewToken = "";
		String pAgainToken = "";
		String signStr = "";

		String timeStamp = Long.toString((new Date()).getTime());

		try {
			// 用加密后的时间戳前16位作为本次请求的密钥
			String requestKey = CryptoUtil.encrypt(timeStamp, AppConfig.secretKey)
					.substring(0, 16);

			// All three tokens use the same requestKey, so they are tied to the timestamp sent
			// alongside them.
			pToken = CryptoUtil.encrypt(oldPassword, requestKey);
			pNewToken = CryptoUtil.encrypt(newPassword, requestKey);
			pAgainToken = CryptoUtil.encrypt(repeatPassword, requestKey);

			Sha1Digest sha1Digest = new Sha1Digest();

			// The sign covers the tokens in pass, newpass, repass order, so it must be computed
			// after all three and with this concatenation order.
			String plainSignStr = pToken + pNewToken + pAgainToken;
			signStr = sha1Digest.digestHex(plainSignStr.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} 

		// The user id is appended to the pattern before formatting, which gives serverHost +
		// "/BabyheartServer/user/updatepass/" + userId.
		String serverUrl = String.format( "%s/%s/user/updatepass/" + AppConfig.userId, AppConfig.serverHost,
				"BabyheartServer"); 
		RequestParams requestParams = new RequestParams();
		requestParams.put("pass", pToken);
		requestParams.put("newpass", pNewToken);
		requestParams.put("repass", pAgainToken);
		requestParams.put("timestamp", timeStamp);
		requestParams.put("sign", signStr); 
		client.post(serverUrl, requestParams,new ChangePasswordHandler(this));

	}

	// 按钮监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel_button:
			finish();
			break;

		case R.id.submit_button:
			// Shown before posting. Only ChangePasswordHandler hides it again.
			progressBar.setVisibility(View.VISIBLE);
			submitNewPassword();			
			break;
		}
	}

}
