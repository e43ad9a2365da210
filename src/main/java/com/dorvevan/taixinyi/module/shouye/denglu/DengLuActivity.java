/*
 * Login screen: it restores the saved phone number, checks the network and both fields on the
 * login button, and sends the encrypted credentials to the server. LoginResponseHandler then
 * starts requestSystemMessages and requestUserInfo. UserInfoResponseHandler fills AppConfig, calls
 * updatePregnancyInfo and opens MainActivityGroup. The handlers write into this activity's fields
 * (progressBar, userInfo, publishDate, dueDate, intent), so those fields are shared state between
 * the asynchronous callbacks. setListeners and initContent use the views that initViews looks up,
 * so initViews has to run first.
 */
package com.dorvevan.taixinyi.module.shouye.denglu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shouye.mimazhaohui.MiMaZhaoHuiActivity;
import com.dorvevan.taixinyi.util.Base64Helper;
import com.dorvevan.taixinyi.util.ChineseDate;
import com.dorvevan.taixinyi.util.NetworkUtil;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DengLuActivity extends BaseActivity implements View.OnClickListener {
	TextView backView, loginButton, registerView, forgetView;
	EditText phoneEdit, passwordEdit;
	Intent intent;
	ProgressBar progressBar;
	/**
	 * Shared by login and requestUserInfo; initContent sets its 60000 ms timeout.
	 */
	AsyncHttpClient httpClient;
	/**
	 * Assigned only in initContent, so restoreAccount and saveAccount need initContent to have
	 * run.
	 */
	private SharedPreferences accountPrefs;

	/**
	 * Written by SystemMsgResponseHandler as the date of the message it is currently processing.
	 */
	String publishDate;
	/**
	 * Reused by both response handlers: as each system message in turn, then as the user-info
	 * object.
	 */
	JSONObject userInfo;
	String dueDate;

	public DengLuActivity() {
		httpClient = new AsyncHttpClient();
	}

	/**
	 * Keeps only the Base64 form of the account under "account" and deletes any "password" key, so
	 * only the phone number remains for restoreAccount.
	 */
	final void saveAccount(String account, String password) {
		SharedPreferences.Editor editor = accountPrefs.edit();
		editor.putString("account", Base64Helper.encode(account));
		editor.remove("password");
		editor.commit();
	}

	/**
	 * Without a stored "account" key the phone field keeps its layout text; otherwise the decoded
	 * number is filled in.
	 */
	private void restoreAccount() {
		if (!accountPrefs.contains("account"))
			return;

		phoneEdit.setText(Base64Helper.decode(accountPrefs.getString("account", null)));
	}

	/**
	 * Derives a per-request key: the millisecond timestamp is encrypted with AppConfig.secretKey
	 * and the first 16 characters of the result become the key for phone and password. The sign is
	 * the SHA-1 hex of the two ciphertexts joined. The plain timestamp is sent as well, since it
	 * is the input the key was made from.
	 */
	private void login() {
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String url = String.format("%s/%s/user/login", AppConfig.serverHost, "BabyheartServer");
		
		String encryptedPhone = "", encryptedPasswd = "", encryptedKey = "", sign = "";
		
		String timestamp = Long.toString(new Date().getTime());
        
        String timestampStr = "";
        // If any step throws, including substring on a result shorter than 16 characters, the
        // values not yet set stay empty and the request is still sent.
        try {
        	timestampStr = CryptoUtil.encrypt(timestamp, AppConfig.secretKey); // secretkey加密时间戳
        	encryptedKey = timestampStr.substring(0, 16); // 取加密后的时间戳的前16位，作为秘钥
			encryptedPhone = CryptoUtil.encrypt(phone, encryptedKey); // 加密手机号码
			encryptedPasswd = CryptoUtil.encrypt(password, encryptedKey); // 加密密码
			sign = new Sha1Digest().digestHex((encryptedPhone + encryptedPasswd).getBytes("UTF-8")); //手机号密码拼接
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("tel", encryptedPhone);
		requestParams.put("pass", encryptedPasswd);
		requestParams.put("timestamp", timestamp);
		requestParams.put("sign", sign);

		Log.i("devname test log.i --------  ", url);
		System.out.println("devname test log.i --------  " + url);
		// The handler gets the plain phone and password so that it can call saveAccount after a
		// state 1 reply.
		httpClient.get(url, requestParams, new LoginResponseHandler(this, phone,
				password));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.denglu);
		backView = (TextView) this.findViewById(R.id.backView);
		loginButton = (TextView) this.findViewById(R.id.zhuCce);
		registerView = (TextView) this.findViewById(R.id.foryourservice);
		forgetView = (TextView) this.findViewById(R.id.forget);
		phoneEdit = (EditText) this.findViewById(R.id.shoujihao);
		passwordEdit = (EditText) this.findViewById(R.id.mima);

		forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		progressBar = (ProgressBar) this.findViewById(R.id.pb_denglu);
	}

	@Override
	public void setListeners() {
		backView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetView.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		// Preferences load before restoreAccount; the "uName" and "uPass" extras are applied after
		// it, so a non-empty uName replaces the restored phone number.
		accountPrefs = getSharedPreferences("Account", MODE_PRIVATE);
		restoreAccount();
		String uName = getIntent().getStringExtra("uName");
		String uPass = getIntent().getStringExtra("uPass");
		if (uName != null && uName.length() > 0) {
			phoneEdit.setText(uName);
		}
		if (uPass != null && uPass.length() > 0) {
			passwordEdit.setText(uPass);
		}
		httpClient.setTimeout(60000);
	}

	/**
	 * Depends on AppConfig.userId having been set from the login reply. The userId goes into the
	 * path, and the sign is the SHA-1 hex of its UTF-8 bytes.
	 */
	public void requestUserInfo() {

        String sign = "";
        try {
			sign = new Sha1Digest().digestHex(AppConfig.userId.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String url = String.format("%s/%s/user/userinfo/" + AppConfig.userId, AppConfig.serverHost, "BabyheartServer");
		
		RequestParams requestParams = new RequestParams();
		requestParams.put("sign", sign);
		
		httpClient.get(url, requestParams, new UserInfoResponseHandler(this));
	}

	/**
	 * The local dueDate hides the field of the same name; this method reads AppConfig.dueDate. The
	 * Calendar starts at the current time, so after the date is set it keeps today's time of day,
	 * and the millisecond difference divided by a day gives whole days, truncated toward zero.
	 */
	public void updatePregnancyInfo() {
		Calendar todayDate = Calendar.getInstance();
		Calendar dueDate = Calendar.getInstance();
		long todayDateL = 0;
		long dueDateL = 0;
		long interGestationDays = 0;
		long interTimeL = 0;
		Date today = new Date();
		todayDate.setTime(today);
		dueDate.setTime(today);
		ChineseDate chineseDate = ChineseDate.parse(AppConfig.dueDate);

		// When the due date does not parse, neither remainingDays nor pregnancyWeek changes.
		if (chineseDate != null) {
			// The month is reduced by one because Calendar months start at 0.
			dueDate.set(Integer.parseInt(chineseDate.getYear()), Integer
					.parseInt(chineseDate.getMonth()) - 1, Integer.parseInt(chineseDate
					.getDay()));
			todayDateL = todayDate.getTimeInMillis();
			dueDateL = dueDate.getTimeInMillis();

			interTimeL = (dueDateL - todayDateL);

			interGestationDays = interTimeL / (1000 * 60 * 60 * 24);
			if (interGestationDays > 0) {
				AppConfig.remainingDays = interGestationDays + "";
			}

			// Example: 100 days left gives remainingDays "100"; 280 - 100 = 180, 180 / 7 = 25, 180
			// % 7 = 5, so the result is "孕25周+5天". At 280 or more days left pregnancyWeek is not
			// updated.
			if (280 - interGestationDays > 0) {
				AppConfig.pregnancyWeek = "孕" + ((280 - interGestationDays) / 7) + "周+"
						+ ((280 - interGestationDays) % 7) + "天";
			}
		}
	}

	public void requestSystemMessages() {

		String url = String.format("%s/%s/sysmsg/list/1", AppConfig.serverHost, "BabyheartServer");

		// Its own client, with httpClient's timeout: it runs beside requestUserInfo, and one client's
		// requests share one HttpContext, so two at once can take each other's connection.
		AsyncHttpClient messageClient = new AsyncHttpClient();
		messageClient.setTimeout(60000);
		messageClient.get(url, new SystemMsgResponseHandler(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backView:
			finish();
			break;
		case R.id.zhuCce:
			// networkState is refreshed only on this branch; the forget branch checks the value
			// last stored here.
			AppConfig.networkState = NetworkUtil.getNetworkType(this);

			if (AppConfig.networkState == 0) {
				showToast("无网路！");
			} else {
				String phoneStr = phoneEdit.getText().toString();
				AppConfig.phoneNumber = phoneStr;
				String passwStr = passwordEdit.getText().toString();
				if ((phoneStr.equals("")) || (passwStr.equals(""))) {
					showToast("请填写手机号及密码");
				} else {
					// Stays visible until a failure path hides it or UserInfoResponseHandler
					// finishes the login flow.
					progressBar.setVisibility(View.VISIBLE);
					login();
				}
			}
			break;
		case R.id.foryourservice:
			AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
			aDialog.setTitle("温馨提醒").setMessage("暂不开放自由注册功能，请联系您的产检医院为您开通。")
					.setPositiveButton("知道了", null);
			aDialog.show();
			break;
		case R.id.forget:
			if (AppConfig.networkState == 0) {
				showToast("无网路！");
				break;
			}
			intent = new Intent(this, MiMaZhaoHuiActivity.class);
			startActivity(intent);
			// Finishing here keeps Back from returning to the login screen from password recovery.
			finish();
			break;
		default:
			break;
		}
	}
}
