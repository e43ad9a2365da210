/*
 * Handles the birthday date picker's result: it formats the chosen date as year年month月day日, adding
 * one to the zero-based month, shows it in the activity's birthday field, and stores it in
 * AppConfig.birthday, which showBirthdayPicker later parses back.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;

import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * 选择出生日期事件
 *
 */
class BirthdaySetListener implements OnDateSetListener{
	final GeRenZiLiaoActivity activity;
	BirthdaySetListener(GeRenZiLiaoActivity activity){
		this.activity = activity;
	}
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
       
        // 设定选择日期       
    	activity.selectedDate= new StringBuilder().append(year).append("年").append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString();
        
    	activity.birthdayValue.setText(activity.selectedDate);
        
        AppConfig.birthday=activity.selectedDate;
    
    }
}
