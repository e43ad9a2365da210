/*
 * The Wi-Fi, auto-popup and dialog calls are ignored here, unlike Umeng's SDK, which applies them.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update service's SDK, which no package registry serves: there is no update
 * server to ask, so every check answers through the listener, on the main thread, that there is no
 * update (status 1).
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onUpdateReturned(1, null);
				}
			});
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
