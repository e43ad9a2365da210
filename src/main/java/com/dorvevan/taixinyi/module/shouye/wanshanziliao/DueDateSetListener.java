/*
 * Checks a due date chosen in the date picker. A date not after today, or more than 280 days
 * ahead, is refused with a toast and "重新选择" is shown. Any other date is formatted as
 * year年month月day日 and stored in the activity's dueDate, its shown value and AppConfig.dueDate.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.Calendar;
import java.util.Date;

 class DueDateSetListener implements DatePickerDialog.OnDateSetListener{

	final WanShanZiLiaoActivity activity;

	DueDateSetListener(WanShanZiLiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		long delta;

		Calendar c2 = Calendar.getInstance();
		Calendar c3 = Calendar.getInstance();

		Date now = new Date();
		c2.set(year, (monthOfYear + 1), dayOfMonth);

		c3.setTime(now);
		c3.set(c3.get(Calendar.YEAR), c3.get(Calendar.MONTH) + 1, c3.get(Calendar.DAY_OF_MONTH));

		// Both calendars keep nearly the same time of day, with c3 slightly later, so picking
		// today is refused as well as any past day.
		if (!c2.after(c3)) {
			activity.showToast("预产期时间已过");
			activity.dueDateValue.setText("重新选择");
		} else {

			long currentTime = c3.getTimeInMillis();
			long futureTime = c2.getTimeInMillis();

			// Accepted up to 280 days ahead; 281 is refused.
			delta = (futureTime - currentTime) / 86400000;
			if (delta <= 280) {
				activity.dueDate = new StringBuilder().append(year).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString();
				activity.dueDateValue.setText(activity.dueDate);
				AppConfig.dueDate = activity.dueDate;
			} else if ((futureTime - currentTime) / 86400000 > 280) {
				activity.showToast("预产期时间选择错误超出280天");
				activity.dueDateValue.setText("重新选择");
			}
		}
	}
}
