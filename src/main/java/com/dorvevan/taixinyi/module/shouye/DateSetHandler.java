/*
 * Receives the date picked in ChanPinYuDing and formats it. It stores the result both in dueDate,
 * which is posted, and in dateText, which is checked before submit.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetHandler implements DatePickerDialog.OnDateSetListener {

	final ChanPinYuDing activity;

	DateSetHandler(ChanPinYuDing activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so month 0 and day 5 give "…年1月5日".
		activity.dueDate = new StringBuilder().append(year).append("年")
				.append(monthOfYear + 1).append("月").append(dayOfMonth)
				.append("日").toString();

		activity.dateText.setText(activity.dueDate);
	}
}
