/*
 * On message 1 it resets the activity's page number to 1 and reloads that first page through
 * loadRecordPage; it ignores every other message code.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final YuDuanJiLuActivity activity;

	RefreshHandler(YuDuanJiLuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.pageNumber = 1;
			activity.loadRecordPage(false, 1);
		}
	}
}
