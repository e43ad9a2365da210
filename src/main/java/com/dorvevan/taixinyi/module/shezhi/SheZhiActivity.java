/*
 * Settings screen that builds its menu views, sends each item tap to its own activity, and
 * refreshes its status labels from AppConfig and shared preferences on every resume. setListeners
 * uses the views that initViews looks up, so initViews has to run first. onResume shows the device
 * binding state, the alarm interval and an unread-message count, and then stores the current total
 * so the same count is not shown again. Logging out resets the static session fields in AppConfig
 * and switches MainActivityGroup to tab 1.
 */
package com.dorvevan.taixinyi.module.shezhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.GeRenZiLiaoActivity;
import com.dorvevan.taixinyi.module.shezhi.guanyuwomen.GuanYuWoMenActivity;
import com.dorvevan.taixinyi.module.shezhi.jianceshezhi.JianCeSheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.jingbaoshezhi.JingBaoSheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.shiyonghelp.ShiYongHelpActivity;
import com.dorvevan.taixinyi.module.shezhi.taixinyibangding.TaiXinYiBangDingActivity;
import com.dorvevan.taixinyi.module.shezhi.xitongxiaoxi.XiTongXiaoXiActivity;
import com.dorvevan.taixinyi.module.shezhi.xiugaimima.XiuGaiMiMaActivity;
import com.dorvevan.taixinyi.module.shezhi.yijianfankui.YiJianFanKuiActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class SheZhiActivity extends BaseActivity implements View.OnClickListener {
	TextView personalInfoItem;
	View systemMessageItem;
	View messageRow;
	TextView changePasswordItem;
	TextView detectionSettingItem;
	TextView alertSettingItem;
	TextView helpItem;
	TextView aboutUsItem;
	TextView feedbackItem;
	TextView logoutItem;

	TextView bindStatusText;
	TextView unreadCountText;
	TextView boundAccountText;
	TextView alarmDelayText;

	AsyncHttpClient httpClient = new AsyncHttpClient();
	RequestParams params = new RequestParams();

	/**
	 * Starts the given activity from this screen with no extras; every menu entry opens its screen
	 * through this method.
	 */
	private void navigateTo(Class activityClass) {
		Intent intent = new Intent(SheZhiActivity.this, activityClass);
		startActivity(intent);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.v_shezhi);
		personalInfoItem = (TextView) findViewById(R.id.opera_geren_item);
		systemMessageItem = findViewById(R.id.shezhi_xitongxiaoxi_item);
		messageRow = findViewById(R.id.shezhi_xiaoxi_row);
		changePasswordItem = (TextView) findViewById(R.id.opera_mima_item);
		detectionSettingItem = (TextView) findViewById(R.id.opera_jiance_item);
		alertSettingItem = (TextView) findViewById(R.id.opera_jiankong_item);
		helpItem = (TextView) findViewById(R.id.opera_help_item);
		aboutUsItem = (TextView) findViewById(R.id.opera_about_item);
		feedbackItem = (TextView) findViewById(R.id.opera_ygfankui_item);
		logoutItem = (TextView) findViewById(R.id.xiaxian_id);

		bindStatusText = (TextView) findViewById(R.id.bangdingcont_id);
		unreadCountText = (TextView) findViewById(R.id.tv_wodep);
		boundAccountText = (TextView) findViewById(R.id.bangding_name);
		alarmDelayText = (TextView) findViewById(R.id.myjiance_id);
	}

	@Override
	public void setListeners() {
		personalInfoItem.setOnClickListener(this);
		systemMessageItem.setOnClickListener(this);
		changePasswordItem.setOnClickListener(this);
		detectionSettingItem.setOnClickListener(this);
		// The alarm summary text is clickable as well and opens the same alert settings screen as
		// its menu item.
		alarmDelayText.setOnClickListener(this);
		alertSettingItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		aboutUsItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		logoutItem.setOnClickListener(this);
		// The binding row is looked up only to attach the listener and is not kept in a field.
		findViewById(R.id.taixinyibangding).setOnClickListener(this);
	}

	@Override
	public void initContent() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.opera_geren_item:
			navigateTo(GeRenZiLiaoActivity.class);
			break;
		case R.id.shezhi_xitongxiaoxi_item:
			navigateTo(XiTongXiaoXiActivity.class);
			// 系统消息已读
			unreadCountText.setText("");
			break;
		case R.id.opera_mima_item:
			navigateTo(XiuGaiMiMaActivity.class);
			break;
		case R.id.opera_jiance_item:
			navigateTo(JianCeSheZhiActivity.class);
			break;
		// Both the alert settings item and its summary text lead to the same screen.
		case R.id.opera_jiankong_item:
		case R.id.myjiance_id:
			navigateTo(JingBaoSheZhiActivity.class);
			break;
		case R.id.opera_help_item:
			navigateTo(ShiYongHelpActivity.class);
			break;
		case R.id.opera_about_item:
			navigateTo(GuanYuWoMenActivity.class);
			break;
		case R.id.taixinyibangding:
			navigateTo(TaiXinYiBangDingActivity.class);
			break;
		case R.id.opera_ygfankui_item:
			navigateTo(YiJianFanKuiActivity.class);
			break;
		case R.id.xiaxian_id:
			// 用户下线后清空队列
			AppConfig.dataQueue.clear();
			AppConfig.uploadQueue.clear();
			AppConfig.userName = null;
			// 清空登录记录
			AppConfig.serialNum = null;
			// The flag, type and level go back to 0 and the other fields to null, so a later
			// onResume shows the device as unbound.
			AppConfig.userFlag = 0;
			AppConfig.userType = 0;
			AppConfig.userInfo = null;
			AppConfig.userId = null;
			AppConfig.userRecord = null;
			AppConfig.userLevel = 0;
			// Switches the main tab group to tab 1 instead of finishing this activity.
			MainActivityGroup.instance.selectTab(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断设备是否绑定
		if (AppConfig.serialNum != null) {
			// A null and an empty serial number both show as unbound; any other value is shown
			// upper-cased and right-aligned.
			if (AppConfig.serialNum.equals("")) {
				bindStatusText.setText("未绑定");
				boundAccountText.setText("");
			} else {
				boundAccountText.setText("已绑定：" + AppConfig.serialNum.toUpperCase());
				boundAccountText.setGravity(Gravity.RIGHT);
				bindStatusText.setText("");
			}
		} else {
			bindStatusText.setText("未绑定");
			boundAccountText.setText("");
		}

		// An alertTimeIndex of 0 means off, and 1 to 5 map to intervals of 5, 10, 15, 20 and 30
		// seconds; any other value blanks the label.
		switch (AppConfig.alertTimeIndex) {
		case 0:
			alarmDelayText.setText("已关闭");
			alarmDelayText.setGravity(Gravity.RIGHT);
			break;
		case 1:
			alarmDelayText.setText("已开启 " + "间隔5秒");
			alarmDelayText.setGravity(Gravity.RIGHT);
			break;
		case 2:
			alarmDelayText.setText("已开启 " + "间隔10秒");
			alarmDelayText.setGravity(Gravity.RIGHT);
			break;
		case 3:
			alarmDelayText.setText("已开启 " + "间隔15秒");
			alarmDelayText.setGravity(Gravity.RIGHT);
			break;
		case 4:
			alarmDelayText.setText("已开启 " + "间隔20秒");
			alarmDelayText.setGravity(Gravity.RIGHT);
			break;
		case 5:
			alarmDelayText.setText("已开启 " + "间隔30秒");
			alarmDelayText.setGravity(Gravity.RIGHT);
			break;
		default:
			// The default case leaves the gravity as it was.
			alarmDelayText.setText("");
			break;
		}
		// 未读消息数 = 总数 - 上次已记录的总数
		SharedPreferences myPrefs = getSharedPreferences("abc", MODE_PRIVATE);
		// For example, a total of 7 and a nexttotal of 4 show a badge of 3, while equal values
		// hide the badge.
		int total = myPrefs.getInt("total_Share", 0);
		int lastTotal = myPrefs.getInt("nexttotal", 0);
		if ((total - lastTotal) == 0) {
			unreadCountText.setText("");
			unreadCountText.setVisibility(View.INVISIBLE);
		} else {
			unreadCountText.setText(String.valueOf(total - lastTotal));
			unreadCountText.setVisibility(View.VISIBLE);
		}
		// Saving the current total as nexttotal means each count shows only until the next resume,
		// which then reports nothing unless total_Share has grown.
		SharedPreferences.Editor myEditor = myPrefs.edit();
		myEditor.putInt("nexttotal", total);
		myEditor.commit();
	}
}
