/*
 * Shows one help page chosen by the static AppConfig.helpTopic. initViews compares that string
 * with "1" through "11", sets the matching layout, and writes the topic title into the title bar.
 * It then binds the back button, the only control this screen handles.
 */
package com.dorvevan.taixinyi.module.shezhi.shiyonghelp;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * Help detail screen whose layout and title depend on AppConfig.helpTopic. ShiYongHelpActivity sets
 * it to one of "1" through "11" before launching this screen.
 */
public class ShiYongXiangQingActivity extends BaseActivity implements
		OnClickListener {

	TextView backButton;
	
	TextView titleText;

	@Override
	public void initViews() {
		
		// In each branch the layout must be set before title_in_title_bar is looked up, because
		// the lookup searches the chosen layout. For example, helpTopic "4" loads
		// shiyong_help_detail_2 and shows the fourth title.
		if (AppConfig.helpTopic.equals("1")) {
			setContentView(R.layout.shiyong_help_detail_efm);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("EFM电子胎心监护");
		} else if (AppConfig.helpTopic.equals("2")) {
			setContentView(R.layout.shiyong_help_detail);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("NST无压力试验");
		} else if (AppConfig.helpTopic.equals("3")) {
			setContentView(R.layout.shiyong_help_detail_cst);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("CST宫缩压力试验");
		} else if (AppConfig.helpTopic.equals("4")) {
			setContentView(R.layout.shiyong_help_detail_2);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("NST什么时间开始");
		} else if (AppConfig.helpTopic.equals("5")) {
			setContentView(R.layout.shiyong_help_detail_nst);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("NST监测合适的频率");
		} else if (AppConfig.helpTopic.equals("6")) {
			setContentView(R.layout.shiyong_help_detail_cpsj);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("NST正常结果有多少保障");
		} else if (AppConfig.helpTopic.equals("7")) {
			setContentView(R.layout.shiyong_help_detail_3);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("MFM产品功能");
		} else if (AppConfig.helpTopic.equals("8")) {
			setContentView(R.layout.shiyong_help_detail_4);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("MFM主要特点");
		} else if (AppConfig.helpTopic.equals("9")) {
			setContentView(R.layout.shiyong_help_detail_wxby);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("MFM维修保养");
		} else if (AppConfig.helpTopic.equals("10")) {
			setContentView(R.layout.shiyong_help_detail_dxbg);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("MFM技术参数");
		} else if (AppConfig.helpTopic.equals("11")) {
			setContentView(R.layout.shiyong_help_detail_probe);
			titleText = (TextView) findViewById(R.id.title_in_title_bar);
			titleText.setText("正确寻找胎心音");
		}
		
		
		// Looked up after the chain, so it comes from whichever layout was set. Every detail
		// layout therefore needs a back_button for setListeners to attach to.
		backButton = (TextView) findViewById(R.id.back_button);

	}

	@Override
	public void setListeners() {
		// Relies on initViews having already assigned backButton.
		backButton.setOnClickListener(this);

	}

	@Override
	public void initContent() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered here, so the default case is not reached by any
		// listener this class sets up.
		switch (v.getId()) {
		// 返回
		case R.id.back_button:
			finish();
			break;
		
		default:
			break;
		}
	}

}
