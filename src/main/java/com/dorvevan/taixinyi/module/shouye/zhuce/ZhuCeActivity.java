/*
 * Registration screen. initViews binds the views and builds the popup shown when registration
 * returns state -1, setListeners routes every click to onClick, and initContent pre-fills the
 * phone from the "uName" extra. The send-code button validates the input, starts a 60-second
 * CodeCountDownTimer and calls sendVerifyCode. The register button checks the passwords and the
 * agreement, then calls register. Both requests derive a per-request key from the timestamp
 * encrypted with AppConfig.secretKey, encrypt their fields with it, and sign the ciphertexts with
 * a SHA-1 hex digest.
 */
package com.dorvevan.taixinyi.module.shouye.zhuce;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shouye.denglu.DengLuActivity;
import com.dorvevan.taixinyi.util.PhoneValidator;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.util.Date;

public class ZhuCeActivity extends BaseActivity implements View.OnClickListener {
	
	// 用于 “注册” 功能
	
	Intent intent;
	/**
	 * Package-private so the callbacks and the timer in this package can update these views
	 * directly.
	 */
	TextView backButton, sendCodeButton, registerButton, countdownText;
	TextView loginButton, cancelButton;
	ImageView agreeImage;
	EditText phoneInput, passwordInput, confirmInput;
	ProgressBar progressBar;
	PopupWindow popupWindow;

	/**
	 * Starts true to match the selected drawable that initContent sets.
	 */
	boolean agreed = true;// 同意用户协议
	boolean checkedFlag = true;
	/**
	 * Incremented only by CodeCountDownTimer.onFinish, so it counts completed countdowns for this
	 * activity instance.
	 */
	int sendCount = 0;// 发送验证码次数
	String phoneForCode, phone, password;

	/**
	 * A single client is shared by both requests made from this screen.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_zhu_ce);

		// 注册
		backButton = (TextView) findViewById(R.id.btn_zhuce_back);
		sendCodeButton = (TextView) findViewById(R.id.btn_tiJiaoZhuCe);
		registerButton = (TextView) findViewById(R.id.btn_zhuce_zhuce);
		agreeImage = (ImageView) findViewById(R.id.img_agreement);
		phoneInput = (EditText) findViewById(R.id.edt_zhuCeMiMa);
		passwordInput = (EditText) findViewById(R.id.edt_zhuceMiMa3);
		confirmInput = (EditText) findViewById(R.id.edt_zhuceMiMa2);
		countdownText = (TextView) findViewById(R.id.noYanZhengMa);
		progressBar = (ProgressBar) findViewById(R.id.ratingbar);

		// 注册提示
		View view = getLayoutInflater().inflate(R.layout.bg_activity_cha_kan_huan_qi, null);
		popupWindow = new PopupWindow(view, 600, 500);
		loginButton = (TextView) view.findViewById(R.id.lay_chakanhuanqidengLu);
		cancelButton = (TextView) view.findViewById(R.id.lay_quxiao_ji);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreeImage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		agreeImage.setImageDrawable(getResources().getDrawable(
				R.drawable.selected));
		String str = getIntent().getStringExtra("uName");
		if (str != null && str.length() > 0)
			phoneInput.setText(str);
	}

	/**
	 * 注册
	 */
	public void register() {
		// Stored globally, so screens opened later can read the phone number.
		AppConfig.phoneNumber = phoneInput.getText().toString();
		String typedPassword = passwordInput.getText().toString();

		RequestParams params = new RequestParams();

		String phone = "";
		String password = "";
		String serialnum = "";
		String requestKey = "";
		String sign = "";
		// Millisecond timestamp, sent in clear alongside the encrypted fields.
		String timestamp = new Date().getTime() + "";
		// A null serial is replaced by "", so that value is encrypted when no code request has
		// succeeded.
		if (AppConfig.serialNum == null) {
			AppConfig.serialNum = "";
		}
		try {
			// The first 16 characters of the encrypted timestamp become the key for every field of
			// this request, so the key changes with each request.
			requestKey = CryptoUtil.encrypt(timestamp, AppConfig.secretKey).substring(0, 16);

			phone = CryptoUtil.encrypt(AppConfig.phoneNumber, requestKey);
			password = CryptoUtil.encrypt(typedPassword, requestKey);
			serialnum = CryptoUtil.encrypt(AppConfig.serialNum, requestKey);

			Sha1Digest digest = new Sha1Digest();
			// The signature covers the ciphertexts joined in the order phone, password, serialnum,
			// so that order must not change.
			sign = digest.digestHex((phone + password + serialnum).getBytes("UTF-8"));
		} catch (Exception e) {
			// If any step fails, the values not yet computed stay "" and the request is still
			// sent.
			e.printStackTrace();
		}

		params.put("tel", phone);
		params.put("pass", password);
		params.put("serialnum", serialnum);
		params.put("timestamp", timestamp);
		params.put("sign", sign);

		String url = String
				.format("%s/%s/user/register", AppConfig.serverHost, "BabyheartServer");

		httpClient.post(url, params, new RegisterCallback(this));

	}

	/**
	 * 手机发送验证码
	 */
	public void sendVerifyCode() {
		phoneForCode = phoneInput.getText().toString();
		String timestamp = new Date().getTime() + "";
		String phone = "";
		String requestKey = "";
		String sign = "";

		try {
			requestKey = CryptoUtil.encrypt(timestamp, AppConfig.secretKey).substring(0, 16);

			phone = CryptoUtil.encrypt(phoneForCode, requestKey);

			Sha1Digest digest = new Sha1Digest();
			sign = digest.digestHex(phone.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();

		params.put("timestamp", timestamp);
		params.put("sign", sign);

		// The encrypted phone goes into the URL path, and only timestamp and sign are sent as
		// parameters.
		String url = String.format("%s/%s/messageplatform/new/" + phone,
				AppConfig.serverHost, "BabyheartServer");
		httpClient.get(url, params, new SerialNumCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhuce_back:// 返回(销毁注册页)
			AppConfig.lastPage = "zhuce";
			finish();
			break;		
		case R.id.btn_tiJiaoZhuCe:// 发送验证码
			phone = phoneInput.getText().toString();
			password = passwordInput.getText().toString();

			// The password needs at least 6 characters, so "12345" is rejected before the phone is
			// validated.
			if (phone.equals("") || password.equals("")
					|| password.length() < 6) {
				showToast("请先填写正确手机号和6位以上密码");
			} else {
				boolean validPhone = new PhoneValidator().isPhoneNumber(phone);
				
				if (validPhone) {
					// Once sendCount reaches 5, a click with valid input does nothing.
					if (sendCount < 5) {
						CodeCountDownTimer count = new CodeCountDownTimer(
								ZhuCeActivity.this, 60000, 1000);
						count.start();
						sendVerifyCode();
						// Disabled at once rather than waiting for the timer to tick.
						sendCodeButton.setClickable(false);
					}
				} else if (validPhone == false) {
					showToast("您的手机号码格式不正确");
				}
			}
			break;
		case R.id.btn_zhuce_zhuce:// 提交注册
			String existingPwd = passwordInput.getText().toString();
			String existingPhone = phoneInput.getText().toString();
			String confirmPwd = confirmInput.getText().toString();

			// A mismatch is reported only when the confirmation is not empty; an empty
			// confirmation falls through to the incomplete-information message.
			if (!confirmPwd.equals("") && !confirmPwd.equals(existingPwd)) {
				showToast("两次输入的密码不一致");
			} else if (!existingPwd.equals("") && !existingPhone.equals("") && !confirmPwd.equals("") && agreed) {
				progressBar.setVisibility(View.VISIBLE);
				register();
			} else {
				showToast("请将信息填写完整");	
			}
			break;
		case R.id.img_agreement:// 同意协议
			if (agreed) {
				agreeImage.setImageDrawable(getResources().getDrawable(R.drawable.unselected));
				agreed = false;
			} else {
				agreeImage.setImageDrawable(getResources().getDrawable(R.drawable.selected));
				agreed = true;
			}
			break;
		case R.id.lay_chakanhuanqidengLu: {// 直接登录
			progressBar.setVisibility(View.GONE);
			intent = new Intent(ZhuCeActivity.this, DengLuActivity.class);
			// Passes the typed phone under "uName", the same extra key that initContent reads.
			intent.putExtra("uName", phoneInput.getText().toString());
			startActivity(intent);
			finish();
		}
			break;
		case R.id.lay_quxiao_ji:// 取消注册
			progressBar.setVisibility(View.GONE);
			// Only closes the popup and leaves the form as it was, so the user can edit it and
			// retry.
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
}
