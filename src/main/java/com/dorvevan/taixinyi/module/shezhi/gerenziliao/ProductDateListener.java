/*
 * Checks the due date picked in a DatePickerDialog against today. An accepted date is formatted as
 * year年month月day日, shown in dueDateValue and stored in both the activity's dueDateText and
 * AppConfig.dueDate. A rejected date shows a toast and replaces the label with a prompt to pick
 * again.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.Calendar;
import java.util.Date;

class ProductDateListener implements DatePickerDialog.OnDateSetListener {

   final GeRenZiLiaoActivity activity;

   ProductDateListener(GeRenZiLiaoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDateSet(DatePicker picker, int year, int month, int day) {
      Calendar picked = Calendar.getInstance();
      // Both calendars get the same one-month shift and keep the current time of day, so their
      // difference is close to whole days.
      picked.set(year, month + 1, day);
      Calendar today = Calendar.getInstance();
      today.setTime(new Date());
      today.set(today.get(Calendar.YEAR), 1 + today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
      long todayMillis = today.getTimeInMillis();
      long pickedMillis = picked.getTimeInMillis();
      // the due date may lie at most 28 days in the past and at most 280 days ahead
      if((todayMillis - pickedMillis) / 86400000L <= 28L) {
         if((pickedMillis - todayMillis) / 86400000L <= 280L) {
            this.activity.dueDateText = new StringBuilder().append(year).append("年").append(month + 1).append("月").append(day).append("日").toString();
            this.activity.dueDateValue.setText(this.activity.dueDateText);
            AppConfig.dueDate = this.activity.dueDateText;
         } else if((pickedMillis - todayMillis) / 86400000L > 280L) {
            this.activity.showToast("预产期时间选择错误超出280天");
            this.activity.dueDateValue.setText("重新选择");
         }
      } else {
         this.activity.showToast("预产期时间已超过4周");
         this.activity.dueDateValue.setText("重新选择");
      }
   }
}
