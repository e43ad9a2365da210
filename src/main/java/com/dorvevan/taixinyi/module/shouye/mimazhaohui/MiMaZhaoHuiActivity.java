/*
 * Lets the user prove they own a phone number before resetting the password. The send button
 * validates the number, starts a CodeCountDownTimer and calls sendVerificationCode, whose reply
 * SendCodeHandler handles. The confirm button calls submitVerification, whose reply
 * UpdateFlagHandler handles; on success it opens MiMaChongZhiActivity. The timer and both handlers
 * reach into this activity's package-private fields. sendVerificationCode also stores the
 * unencoded phone in AppConfig.userName, which the reset screen later reads.
 */
package com.dorvevan.taixinyi.module.shouye.mimazhaohui;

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
import com.dorvevan.taixinyi.module.shouye.zhuce.ZhuCeActivity;
import com.dorvevan.taixinyi.util.PhoneValidator;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.util.Date;

public class MiMaZhaoHuiActivity extends BaseActivity implements
		View.OnClickListener {

	//获取获取验证码的间隔计时器
	CodeCountDownTimer countDownTimer;

	//发送验证码和验证码校验
	TextView sendCodeButton;
	TextView confirmButton;

	//验证码发送等待状态信息
	TextView statusText;

	//验证码，手机号码输入
	EditText codeInput;
	EditText phoneInput;
	
	//倒计时
	TextView countdownText;
	
	//跳转内部活动链接
	TextView loginLink;
	Intent registerIntent;
	Intent loginIntent;
	
	//请求客户端，进行网络连接
		AsyncHttpClient httpClient = new AsyncHttpClient();
	TextView resendButton;
	//记录发送验证码次数
			int sendCount = 0;

		ProgressBar progressBar;					
		
		TextView  popupRegisterButton;
		TextView  popupCancelButton;
		/**
		 * SendCodeHandler shows this popup when the server answers with state -2. Its OK button
		 * opens the registration screen with the typed phone number.
		 */
		PopupWindow popupWindow;
		@Override
		public void initViews() {
			setContentView(R.layout.activity_mi_ma_zhao_hui);
			// This lookup is replaced by the backButton lookup further down, so loginLink ends up
			// as the back-button view that SendCodeHandler anchors the popup to.
			loginLink = (TextView) findViewById(R.id.confirmButton);
			sendCodeButton = (TextView) findViewById(R.id.sendCodeButton);
			confirmButton = (TextView) findViewById(R.id.confirmButton);
			countdownText = (TextView) findViewById(R.id.countdownText);
			resendButton = (TextView) findViewById(R.id.resendButton);	
			statusText = (TextView) findViewById(R.id.statusText);	
			//返回登录
			loginLink = (TextView) findViewById(R.id.backButton);
				
			phoneInput = (EditText) findViewById(R.id.phoneNumber);
			codeInput = (EditText) findViewById(R.id.code);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			View view = getLayoutInflater().inflate(R.layout.popup_register,
					null);
			popupWindow = new PopupWindow(view, 600, 500);
			popupRegisterButton = (TextView) view.findViewById(R.id.popupOkButton);
			popupCancelButton = (TextView) view.findViewById(R.id.popupCancelButton);
		}

		@Override
		public void setListeners() {
			//返回登录
			loginLink.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			
			sendCodeButton.setOnClickListener(this);
			resendButton.setOnClickListener(this);
			popupRegisterButton.setOnClickListener(this);
			popupCancelButton.setOnClickListener(this);

		}

		@Override
		public void initContent() {
			
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.sendCodeButton:
				//发送手机号码为空
				if (phoneInput.getText().toString().equals("")) {
					showToast("请输入正确手机号");
				} else {
					boolean matchResult = false;
					//校验手机号码的格式
					matchResult = new PhoneValidator()
							.isPhoneNumber(phoneInput.getText().toString());
					//输入的手机号码格式正确的情况下，进行验证码发送
					if (matchResult) {
						//限制发送次数
						if(sendCount<5){
							// Each send builds a new 60-second timer that ticks every second.
							// sendCount rises only when a timer finishes, so at most five sends
							// get through.
							countDownTimer = new CodeCountDownTimer(this, 
								60000L, 1000L);
						
							countDownTimer.start();
							progressBar.setVisibility(View.VISIBLE);
							// The request goes out right after the timer starts, so the countdown
							// runs even if the request fails.
							sendVerificationCode();
							resendButton.setVisibility(View.VISIBLE);
							sendCodeButton.setVisibility(View.INVISIBLE);
							// Hiding and disabling the send button blocks a second request until
							// CodeCountDownTimer.onFinish or the popup's cancel button restores
							// it.
							sendCodeButton.setClickable(false);
						}
						
					//提示手机号码格式错误
					} else if (!matchResult) {
	
						showToast("您的手机号码格式不正确");
					}

				}

				break;
			case R.id.confirmButton:
				//验证码校验
				if (phoneInput.getText().toString().equals("") || codeInput.getText().toString().equals("")) {
				
					showToast("请填写手机号和验证码");
				} else {
					submitVerification();
				}

				break;
			case R.id.backButton:
				loginIntent = new Intent(this, DengLuActivity.class);
				startActivity(loginIntent);
				finish();
				
				break;
				
			case R.id.popupOkButton:
				progressBar.setVisibility(View.GONE);
				registerIntent = new Intent(this, ZhuCeActivity.class);
				// The typed phone number goes to the registration screen as uName.
				registerIntent.putExtra("uName", phoneInput.getText().toString());
				startActivity(registerIntent);
				finish();
				break;
			case R.id.popupCancelButton:
				progressBar.setVisibility(View.GONE);
				popupWindow.dismiss();
				//验证码创建的倒计时取消
				countDownTimer.cancel();
				countdownText.setVisibility(View.INVISIBLE);
				resendButton.setVisibility(View.INVISIBLE);
				sendCodeButton.setVisibility(View.VISIBLE);
				statusText.setText("");
				sendCodeButton.setClickable(true);
			default:
				break;
			}
		}
		
		/**
		 * 功能说明：发送验证码
		 */
		public void sendVerificationCode() {
			String phone = phoneInput.getText().toString();
			// The phone is stored unencoded so that MiMaChongZhiActivity can use it as the account
			// name once the code is confirmed.
			AppConfig.userName= phone;
			//以上非加密用户名是为了后续操作为用户密码找回功能所为
			String code = "";
			String signature = "";
			String timestamp = Long.toString(new Date().getTime());
			try {
				// The per-request key is the timestamp encoded with AppConfig.secretKey, cut to
				// its first 16 characters. The timestamp itself is sent unencoded as a parameter.
				String requestKey = CryptoUtil.encrypt(timestamp, AppConfig.secretKey)
						.substring(0, 16);
				code = CryptoUtil.encrypt(phone, requestKey);
				Sha1Digest sha = new Sha1Digest();
				// The signature is the SHA-1 hex of the encoded phone alone.
				signature = sha.digestHex(code.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			RequestParams params = new RequestParams();

			params.put("timestamp", timestamp);
			params.put("sign", signature);

			// The encoded phone becomes the final path segment of the GET request.
			String requestURL = String.format("%s/%s/messageplatform/newchange/" + code, AppConfig.serverHost,
					 "BabyheartServer");

			//发送请求
			httpClient.get(requestURL, params, new SendCodeHandler(this));
		}

		/**
		 * 功能说明：验证码校验
		 */
		public void submitVerification() {
			String phone = phoneInput.getText().toString();
			String code = codeInput.getText().toString();
			String phoneNum = "";
			String verificationCode = "";
			String signature = "";
			String timestamp = Long.toString(new Date().getTime());

			try {
				String requestKey = CryptoUtil.encrypt(timestamp, AppConfig.secretKey)
						.substring(0, 16);
				phoneNum = CryptoUtil.encrypt(phone, requestKey);
				verificationCode = CryptoUtil.encrypt(code, requestKey);
				Sha1Digest sha = new Sha1Digest();
				// The encoded phone and then the encoded code are joined before hashing. The URL
				// below carries them in the same order as two path segments.
				signature = sha.digestHex((phoneNum + verificationCode)
						.getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			RequestParams params = new RequestParams();
			params.put("timestamp", timestamp);
			params.put("sign", signature);

			String requestURL = String.format("%s/%s/messageplatform/updateFlag/" + phoneNum
							+ "/" + verificationCode, AppConfig.serverHost,
					 "BabyheartServer");

			//发送请求
			httpClient.get(requestURL, params, new UpdateFlagHandler(this));
		}

		
}
