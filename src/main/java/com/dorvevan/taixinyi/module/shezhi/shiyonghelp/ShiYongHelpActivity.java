/*
 * Lists eleven help topics and opens one shared detail screen for whichever topic is tapped. Each
 * click writes the topic number as a string into the static AppConfig.helpTopic and then starts
 * ShiYongXiangQingActivity through openDetail, so the topic reaches the detail screen through
 * shared static state rather than through the Intent. initViews must run before setListeners,
 * which dereferences the fields it assigns.
 */
package com.dorvevan.taixinyi.module.shezhi.shiyonghelp;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * Help index with eleven topics. Each item stores its topic number as a string in
 * AppConfig.helpTopic, then opens ShiYongXiangQingActivity, which reads that value to pick its
 * layout.
 */
public class ShiYongHelpActivity extends BaseActivity implements
		OnClickListener {

	TextView backButton;

	TextView helpItem1;
	TextView helpItem2;
	TextView helpItem3;
	TextView helpItem4;
	TextView helpItem5;
	TextView helpItem6;
	TextView helpItem7;
	TextView helpItem8;
	TextView helpItem9;
	TextView helpItem10;
	TextView helpItem11;
	
	/**
	 * Starts the given activity from this one with a plain Intent that carries no extras. The
	 * caller must set AppConfig.helpTopic first, because that field is the only topic information
	 * the detail screen receives.
	 */
	private void openDetail(Class detailClass) {
		startActivity(new Intent(ShiYongHelpActivity.this,
					detailClass));		
	}
	
	@Override
	public void initViews() {
		// Set before the lookups so that findViewById can find the back button and the eleven item
		// ids in this layout.
		setContentView(R.layout.shiyong_help);
		backButton = (TextView) findViewById(R.id.back_button);

		helpItem1 = (TextView) findViewById(R.id.shiyong_help_item_1);
		helpItem2 = (TextView) findViewById(R.id.shiyong_help_item_2);
		helpItem3 = (TextView) findViewById(R.id.shiyong_help_item_3);
		helpItem4 = (TextView) findViewById(R.id.shiyong_help_item_4);
		helpItem5 = (TextView) findViewById(R.id.shiyong_help_item_5);
		helpItem6 = (TextView) findViewById(R.id.shiyong_help_item_6);
		helpItem7 = (TextView) findViewById(R.id.shiyong_help_item_7);
		helpItem8 = (TextView) findViewById(R.id.shiyong_help_item_8);
		helpItem9 = (TextView) findViewById(R.id.shiyong_help_item_9);
		helpItem10 = (TextView) findViewById(R.id.shiyong_help_item_10);
		helpItem11 = (TextView) findViewById(R.id.shiyong_help_item_11);
	}

	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);

		helpItem1.setOnClickListener(this);
		helpItem2.setOnClickListener(this);
		helpItem3.setOnClickListener(this);
		helpItem4.setOnClickListener(this);
		helpItem5.setOnClickListener(this);
		helpItem6.setOnClickListener(this);
		helpItem7.setOnClickListener(this);
		helpItem8.setOnClickListener(this);
		helpItem9.setOnClickListener(this);
		helpItem10.setOnClickListener(this);
		helpItem11.setOnClickListener(this);
	}

	/**
	 * Left empty; nothing is filled in from code on this screen.
	 */
	@Override
	public void initContent() {
		
	}

	@Override
	public void onClick(View v) {
		// Every item case sets a different helpTopic string and then calls openDetail with the
		// same class. The string must be one that ShiYongXiangQingActivity checks, "1" to "11".
		switch (v.getId()) {
		// 返回
		case R.id.back_button:
			// Closes the list without changing any AppConfig value.
			finish();
			break;
		
		// EFM电子胎心监护
		case R.id.shiyong_help_item_1:
			// helpTopic must be assigned before openDetail, because the detail screen reads it while
			// building its views.
			AppConfig.helpTopic = "1";
			openDetail(ShiYongXiangQingActivity.class);
			break;
		
		// NST无压力试验
		case R.id.shiyong_help_item_2:
			AppConfig.helpTopic = "2";
			openDetail(ShiYongXiangQingActivity.class);
			break;
		
		// CST宫缩压力试验
		case R.id.shiyong_help_item_3:
			AppConfig.helpTopic = "3";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// NST什么时间开始
		case R.id.shiyong_help_item_4:
			AppConfig.helpTopic = "4";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// NST监测合适的频率
		case R.id.shiyong_help_item_5:
			AppConfig.helpTopic = "5";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// NST正常结果有多少保障
		case R.id.shiyong_help_item_6:
			AppConfig.helpTopic = "6";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// MFM产品功能
		case R.id.shiyong_help_item_7:
			AppConfig.helpTopic = "7";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// MFM主要特点
		case R.id.shiyong_help_item_8:
			AppConfig.helpTopic = "8";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// MFM维修保养
		case R.id.shiyong_help_item_9:
			AppConfig.helpTopic = "9";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// MFM技术参数
		case R.id.shiyong_help_item_10:
			AppConfig.helpTopic = "10";
			openDetail(ShiYongXiangQingActivity.class);
			break;
			
		// 正确寻找胎心音
		case R.id.shiyong_help_item_11:
			// Last item; this case has no break and falls into default, which only breaks, so the
			// result is the same as with a break.
			AppConfig.helpTopic = "11";
			openDetail(ShiYongXiangQingActivity.class);
		default:
			break;
		}
	}

}
