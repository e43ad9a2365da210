/*
 * Lets the user bind a device serial to their account, or unbind it. Pressing bind with a
 * non-empty serial starts the Bluetooth probe. onProbeEvent passes probe states to ActivityHandler
 * as toasts and starts a search once state 0 arrives. onProbeInfo compares each reported serial
 * with the typed one, and on a match it stops the probe and calls bindDevice. BindResponseHandler
 * and UnbindResponseHandler then update the views, the preferences and AppConfig.serialNum, and
 * onResume reads that value to choose between the bound and unbound layouts. The text on the bind
 * button decides which action a press takes.
 */
package com.dorvevan.taixinyi.module.shezhi.taixinyibangding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shouye.ChanPinYuDing;
import com.dorvevan.taixinyi.util.Base64Helper;
import com.dorvevan.taixinyi.util.chart.ProbeController;
import com.dorvevan.taixinyi.util.chart.ProbeListener;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class TaiXinYiBangDingActivity extends BaseActivity implements OnClickListener,
		ProbeListener {
	TextView backButton, bindButton;
	EditText serialInput;
	ActivityHandler handler;
	ProgressBar progressBar;
	ProbeController bluetoothHelper;
	String serialNumber;
	/**
	 * Shared by bindDevice and unbindDevice.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();
	RequestParams params = new RequestParams();
	PopupWindow popupWindow;
	TextView confirmButton, cancelButton, boundText, productButton;
	Intent intent;
	/**
	 * Never assigned in this class; onProbeEvent calls it only when it is non-null.
	 */
	DataCallback dataCallback;

	/**
	 * Stores data Base64-encoded under the key serialnum in the private config preferences. commit
	 * writes synchronously, and UnbindResponseHandler passes an empty string to clear the entry.
	 */
	final void saveSerial(String data) {
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString("serialnum", Base64Helper.encode(data));
		editor.commit();
	};

	// 初始化蓝牙模块
	private void initBluetooth() {
		// The listener is registered before openBluetooth(), so any state it reports reaches
		// onProbeEvent.
		bluetoothHelper = ProbeController.getInstance(this);
		bluetoothHelper.setProbeListener(this);
		bluetoothHelper.openBluetooth();
	};

	@Override
	public void initViews() {
		setContentView(R.layout.activity_shezhi_taixinyibangding_taixinyibangding);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		backButton = (TextView) findViewById(R.id.back_button);
		bindButton = (TextView) findViewById(R.id.bind_button);
		serialInput = (EditText) findViewById(R.id.serial_number_input);
		boundText = (TextView) findViewById(R.id.shezhi_taixinyibangding_bound_text);
		productButton = (TextView) findViewById(R.id.chanpinyuding_button);
		// The unbind confirmation popup is built once, 600 by 600 px. Its confirm and cancel
		// buttons live in promptView, so they must be found there and not on the activity.
		View promptView = getLayoutInflater().inflate(
				R.layout.widget_shezhi_taixinyibangding_tishi, null);
		popupWindow = new PopupWindow(promptView, 600, 600);
		confirmButton = (TextView) promptView
				.findViewById(R.id.shezhi_tishi_confirm_button);
		cancelButton = (TextView) promptView
				.findViewById(R.id.shezhi_tishi_cancel_button);
		// The handler is bound to the looper of the thread that runs initViews, so messages sent
		// from onProbeEvent are handled there.
		handler = new ActivityHandler(this);
	};

	@Override
	public void initContent() {
	};

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		serialInput.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		productButton.setOnClickListener(this);
	}

	public void bindDevice() {
		// Uppercases the input and strips spaces, e.g. "ab 12 cd" becomes "AB12CD". onProbeInfo
		// must normalise the input the same way.
		String serialCode = serialInput.getText().toString().toUpperCase()
				.replaceAll(" ", "");
		// Kept so that BindResponseHandler can save exactly the serial that was sent.
		serialNumber = serialCode;
		// host/BabyheartServer/user/bangding/id/key/serial, the serial encoded as a path segment.
		String bindRequest = String.format("%s/%s/user/bangding/%s/%s/%s", AppConfig.serverHost,
				"BabyheartServer", AppConfig.userId, AppConfig.userId, Uri.encode(serialCode));
		// The reply is handled asynchronously, and BindResponseHandler hides the progress bar in
		// every state it handles.
		httpClient.get(bindRequest, new BindResponseHandler(this));

	}

	public void unbindDevice() {

		// Unbinds the serial held in AppConfig.serialNum, not the text in the input field.
		String unbindRequest = String.format("%s/%s/user/unbangding/%s/%s", AppConfig.serverHost,
				"BabyheartServer", AppConfig.userId, Uri.encode(AppConfig.serialNum));
		httpClient.get(unbindRequest, new UnbindResponseHandler(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		case R.id.bind_button:
			// The button text doubles as the bound or unbound state. onResume and
			// UnbindResponseHandler set it to one of these two strings, and any other text makes a
			// press do nothing.
			if (bindButton.getText().toString().equals("绑定")) {

				// trim makes an entry of only spaces, e.g. "   ", count as empty.
				if (serialInput.getText().toString().trim().equals("")) {
					Toast.makeText(this, "请输入胎心仪序列号", Toast.LENGTH_LONG).show();
					return;
				}
				// No request is sent here. bindDevice runs later from onProbeInfo.
				initBluetooth();
				progressBar.setVisibility(View.VISIBLE);
			} else if (bindButton.getText().toString().equals("解除胎心仪")) {
				// The popup sits 70 px down.
				popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 70);
				popupWindow.setAnimationStyle(R.style.AnimationFade);
			}
			break;
		// The popup stays open here; UnbindResponseHandler dismisses it only when the server
		// returns state 1.
		case R.id.shezhi_tishi_confirm_button:
			progressBar.setVisibility(View.VISIBLE);
			unbindDevice();

			break;
		case R.id.shezhi_tishi_cancel_button:
			popupWindow.dismiss();
			break;

		case R.id.chanpinyuding_button:
			// finish removes this screen, so going back from the product page skips it.
			intent = new Intent(this, ChanPinYuDing.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * A null serial is ignored. The typed text is normalised the way bindDevice does it, but the
	 * reported serial is only uppercased, so a reported serial that contains spaces cannot match.
	 */
	@Override
	public void onProbeInfo(String serial) {

		if (serial != null) {
			if (serialInput.getText().toString().toUpperCase().replaceAll(" ", "")
					.equals(serial.toUpperCase())) {
				bluetoothHelper.stop();
				progressBar.setVisibility(View.VISIBLE);
				bindDevice();

			}
		}

	}

	/**
	 * All UI work goes through handler messages: what 1 carries toast text, and what -1 opens the
	 * not-found dialog, which both state 2 and state 4 use. Only state 0 moves the flow on by
	 * starting a search, and state 5 notifies dataCallback.
	 */
	@Override
	public void onProbeEvent(int state) {

		switch (state) {

		case 0:
			Log.i("蓝牙打开：", "成功");
			handler.sendMessage(handler.obtainMessage(1, "蓝牙打开成功！"));

			bluetoothHelper.startSearch();

			break;
		case -1:
			handler.sendMessage(handler.obtainMessage(1, "蓝牙打开失败！"));
			break;
		case -2:
			handler.sendMessage(handler.obtainMessage(1, "设备不支持蓝牙功能！"));

			break;
		case 1:
			// 开始搜索
			handler.sendMessage(handler.obtainMessage(1, "开始搜索设备！"));
			break;
		case 2:
			// 没找到设备
			handler.sendEmptyMessage(-1);

			break;
		case 3:
			handler.sendMessage(handler.obtainMessage(1, "设备连接成功！"));

			bluetoothHelper.write("");
			// 连接成功
			break;
		case 4:
			handler.sendEmptyMessage(-1);

			break;
		case 5:
			handler.sendMessage(handler.obtainMessage(1, "开始获取数据！"));

			// 数据读取中
			if (dataCallback != null)
				dataCallback.onDataRequested();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null serialNum leaves the layout's default texts, and "" means unbound.
		if (AppConfig.serialNum != null) {
			if (AppConfig.serialNum.equals("")) {
				// Unbound: only the button text changes, and the input stays as the layout sets
				// it.
				bindButton.setText("绑定");
			} else {
				boundText.setText("已绑定:" + AppConfig.serialNum);
				boundText.setVisibility(View.VISIBLE);
				serialInput.setVisibility(View.INVISIBLE);
				bindButton.setText("解除胎心仪");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search that found no matching serial is stopped, and the engine lets go of this screen.
		if (bluetoothHelper != null) {
			bluetoothHelper.stopSearch();
			bluetoothHelper.setProbeListener(null);
		}
	}

}
