/*
 * Moves results from probe events onto this handler's looper: what 1 shows msg.obj as a toast, and
 * what -1 hides the progress bar and opens a dialog saying no matching device was found. Other
 * codes are ignored.
 */
package com.dorvevan.taixinyi.module.shezhi.taixinyibangding;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ActivityHandler extends Handler{
	final TaiXinYiBangDingActivity activity;
	public ActivityHandler(TaiXinYiBangDingActivity activity){
		this.activity=activity;
	}
@Override
public void handleMessage(Message msg) {
	super.handleMessage(msg);

	switch (msg.what) {
	case 1:
		activity.showToast((String)msg.obj);
		break;
	case -1:
		activity.progressBar.setVisibility(View.GONE);
		activity.showConfirmDialog("提示", "未找到对应的胎心仪，请核对胎心仪卡座上的SN号，请确保开启胎心仪。");
		break;
	default:
		break;
	}
}
}
