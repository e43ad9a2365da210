/*
 * Advances the banner gallery by one item through a simulated right D-pad key press, then reposts
 * itself on the activity's handler every 2000 ms.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.view.KeyEvent;

class GalleryAutoScroll implements Runnable {
	final WeiTaiJianYiActivity activity;

	GalleryAutoScroll(WeiTaiJianYiActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

		// 每两秒钟，刷新一次
		activity.handler.postDelayed(this, 2000);
	}
}
