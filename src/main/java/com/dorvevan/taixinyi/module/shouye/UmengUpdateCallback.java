/*
 * Receives the update-check result from UmengUpdateAgent. Only status 0 shows the agent's update
 * dialog, using the activity's context and the returned response; every other status is ignored.
 */
package com.dorvevan.taixinyi.module.shouye;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UmengUpdateCallback implements UmengUpdateListener {
	final WeiTaiJianYiActivity activity;

	UmengUpdateCallback(WeiTaiJianYiActivity activity) {
		this.activity = activity;
	}

	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(activity.context, updateInfo);
			break;
		}
	}
}
