/*
 * Turns the update agent's result code into feedback for the user. Code 0 passes the response to
 * the agent's update dialog, codes 1 and 3 each show a short toast, and any other code shows
 * nothing.
 */
package com.dorvevan.taixinyi.module.shezhi.guanyuwomen;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {
	/**
	 * Held only to reach its context field for the dialog and the toasts.
	 */
	final GuanYuWoMenActivity activity;
	UpdateResultListener(GuanYuWoMenActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
		switch (updateStatus) {
        case 0: // has update
    		UmengUpdateAgent.showUpdateDialog(activity.context, updateResponse);
            break;
        case 1: // has no update
            Toast.makeText(activity.context, "您使用的已经是最新版本，无需更新。", Toast.LENGTH_SHORT).show();
            break;
        case 3: // time out
            Toast.makeText(activity.context, "连接超时，请检查网络情况后重试。", Toast.LENGTH_SHORT).show();
            break;
		}
	}
}
