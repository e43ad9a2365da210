/*
 * Runs on the looper it was created on and turns the fragment's probe messages into UI changes.
 * Code 1 shows msg.obj as a toast. Code -1 hides the searching image, shows the idle image and
 * reconnect text, and shows a device-not-found hint. Any other code is ignored.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class BluetoothHandler extends Handler {
	
	final BluetoothMonitorFragment fragment;
	
	public BluetoothHandler(BluetoothMonitorFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				// obj must be a String here, or the cast throws.
				fragment.showToast((String) msg.obj);
				break;
			case -1:
				fragment.searchingImage.setVisibility(View.GONE);
				fragment.idleImage.setVisibility(View.VISIBLE);
				fragment.reconnectText.setVisibility(View.VISIBLE);
				fragment.showToast("未找到对应的胎心仪，请核对胎心仪卡座上的SN号，请确保开启胎心仪。");
				break;
			default:
				break;
		}
	}
	
}
