/*
 * Bluetooth search screen that finds and connects the probe whose ID matches the bound serial
 * number. Tapping reconnect checks that a serial is bound, shows the searching animation and
 * starts ProbeController. ProbeController reports through onProbeEvent and onProbeInfo. Those
 * callbacks post messages to BluetoothHandler, which updates the views on the UI thread. A
 * matching ID triggers connect and stops the search. The data-start event is passed to the
 * registered DataListener.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.chart.ProbeController;
import com.dorvevan.taixinyi.util.chart.ProbeListener;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class BluetoothMonitorFragment extends Fragment implements View.OnClickListener, ProbeListener {

	ProbeController probeController;
	/**
	 * connected is set to true only in onProbeInfo, after a matching device is found.
	 */
	boolean scanning = true, connected = false;
	TextView reconnectText;
	ImageView searchingImage, idleImage;
	BluetoothHandler handler;
	DataListener dataListener;
	View rootView;
	AnimationDrawable animation;
	
	void showToast(String info) {
		// getActivity() can be null once the fragment is detached, so any failure is caught and
		// printed rather than thrown.
		try {
			Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the shared ProbeController and registers this fragment as its listener before opening
	 * Bluetooth, because opening Bluetooth reports through onProbeEvent.
	 */
	private void startScan() {
		probeController = ProbeController.getInstance(getActivity());
		probeController.setProbeListener(this);
		probeController.openBluetooth();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bluetooth_search, container, false);
		searchingImage = (ImageView) rootView.findViewById(R.id.bluetooth_scanning);
		idleImage = (ImageView) rootView.findViewById(R.id.bluetooth_idle);
		reconnectText = (TextView) rootView.findViewById(R.id.bluetooth_reconnect);
		// The animation is started at once, but it is only visible when the reconnect click shows
		// searchingImage. Until then the idle image is shown.
		animation = (AnimationDrawable) searchingImage.getDrawable();
		animation.start();
		reconnectText.setOnClickListener(this);
		searchingImage.setVisibility(View.GONE);
		idleImage.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onProbeEvent(int event) {
		switch (event) {
			// bluetooth not supported
			case -2:
				handler.sendMessage(handler.obtainMessage(1, "设备不支持蓝牙功能！"));
				break;
			// bluetooth could not be enabled
			case -1:
				handler.sendMessage(handler.obtainMessage(1, "打开蓝牙失败！"));
				break;
			// bluetooth enabled, start searching
			case 0:
				Log.i("蓝牙打开：", "成功");
				handler.sendMessage(handler.obtainMessage(1, "蓝牙打开成功！"));
				// Searching starts only after the controller reports that Bluetooth opened, so the
				// open and search steps stay in order.
				probeController.startSearch();
				break;
			// searching started
			case 1:
				handler.sendMessage(handler.obtainMessage(1, "开始搜索设备！"));
				break;
			// searching ended without a match
			case 2:
				handler.sendEmptyMessage(-1);
				break;
			// device connected
			case 3:
				handler.sendMessage(handler.obtainMessage(1, "设备连接成功！"));
				// An empty record ID is set on connect. MonitorMessageHandler later replaces it
				// with a timestamp when recording starts.
				probeController.setRecordId("");
				break;
			// connection failed
			case 4:
				handler.sendEmptyMessage(-1);
				break;
			// data started arriving
			case 5:
				handler.sendMessage(handler.obtainMessage(1, "开始获取数据！"));
				if (dataListener != null) dataListener.onDataStart();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A Handler created here binds to the UI thread's looper, so probe callbacks from other
		// threads are marshalled back to the UI.
		handler = new BluetoothHandler(this);
	}
	
	public void setDataListener(DataListener listener) {
		dataListener = listener;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onProbeInfo(String deviceId) {
		// Skips null ids and ids differing from the bound SN, ignoring case; AppConfig.serialNum must be
		// non-null here.
		if (null == deviceId) return;
		if (!AppConfig.serialNum.toUpperCase().equals(deviceId.toUpperCase())) return;
		handler.sendMessage(handler.obtainMessage(1, "设备搜索成功，开始连接设备"));
		// Connects first, then clears the record ID, stops the search and sets connected, which
		// onResume later relies on.
		probeController.connect(deviceId);
		probeController.setRecordId("");
		scanning = false;
		probeController.stopSearch();
		connected = true;
	}
	
	// lifecycle callback: restarts the search once a device has been connected
	@Override
	public void onResume() {
		super.onResume();
		if (connected) {
			probeController.resetConnection();
			probeController.startSearch();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bluetooth_reconnect:
				// A null serial and an empty serial both show the same must-bind-first toast.
				if (AppConfig.serialNum != null) {
					if (!AppConfig.serialNum.equals("")) {
						scanning = true;
						// Swaps the idle view for the searching animation and hides reconnect
						// until a failure sends code -1 back.
						searchingImage.setVisibility(View.VISIBLE);
						idleImage.setVisibility(View.GONE);
						reconnectText.setVisibility(View.GONE);
						startScan();
					} else {
						showToast("您还没有绑定胎心仪，请先绑定胎心仪。");	
					}
				} else {
					showToast("您还没有绑定胎心仪，请先绑定胎心仪。");
				}
				break;
			default:
				break;
		}
	}
}
