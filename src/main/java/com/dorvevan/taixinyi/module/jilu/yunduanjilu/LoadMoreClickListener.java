/*
 * Requests the next page of records with a progress dialog. It bumps the activity's pageNumber
 * first, so ListResponseHandler appends rather than replaces.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener{

	final YuDuanJiLuActivity activity;

	LoadMoreClickListener(YuDuanJiLuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageNumber++;
		activity.loadRecordPage(true, activity.pageNumber);
	}
}
