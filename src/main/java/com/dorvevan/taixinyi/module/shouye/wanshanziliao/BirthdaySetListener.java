/*
 * Date-picker listener for the birthday row: it formats the chosen date as year年month月day日 and
 * stores it in the activity's birthday field and its shown value.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

 class BirthdaySetListener implements DatePickerDialog.OnDateSetListener{
	final WanShanZiLiaoActivity activity;

	BirthdaySetListener(WanShanZiLiaoActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so 0 shows as 1月.
		activity.birthday = new StringBuilder().append(year).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString();
		activity.birthdayValue.setText(activity.birthday);
	}
}
