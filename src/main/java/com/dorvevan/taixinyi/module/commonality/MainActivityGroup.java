/*
 * Main tabbed screen: a footer bar of four image tabs switches the content area between four child
 * screens. Each accepted tab click resets every icon, marks the clicked one as pressed and calls
 * showActivity with that screen's class name. The detect, record and settings tabs first check
 * AppConfig.userId and may refuse. The static instance and selectedTab let other code reach this
 * group and choose the opening tab, and two back presses within two seconds clear the user id and
 * finish.
 */
package com.dorvevan.taixinyi.module.commonality;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.util.model.AppConfig;

public class MainActivityGroup extends BaseActivityGroup implements View.OnClickListener {

	public static MainActivityGroup instance;
	/**
	 * Read in initContent: 2 opens the detect tab, and any other value leaves the advice tab open;
	 * reset to 1 on exit.
	 */
	public static int selectedTab = 1;

	View tabBar;
	ImageView adviceTab;
	ImageView detectTab;
	ImageView recordTab;
	ImageView settingsTab;
	
	RelativeLayout.LayoutParams layoutParams;
	
	/**
	 * Milliseconds allowed between two back presses for the second one to exit.
	 */
	long backPressInterval = 2000;
	long lastBackPressTime = 0;
	
	@Override
	public void initViews() {
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tabBar = getLayoutInflater().inflate(R.layout.footer_layout, null);
		adviceTab = (ImageView) tabBar.findViewById(R.id.btnAdvice);
		detectTab = (ImageView) tabBar.findViewById(R.id.btnDetect);
		recordTab = (ImageView) tabBar.findViewById(R.id.btnRecord);
		settingsTab = (ImageView) tabBar.findViewById(R.id.btnSettings);
		// Set only after initViews has run, so anyone reading instance finds the tab views already
		// created.
		instance = this;
	}
	
	/**
	 * Goes through performClick so that the login checks and icon changes of a real tap still
	 * apply; any value other than 1 or 2 does nothing.
	 */
	public void selectTab(int which){
		switch(which){
			case 1:
				adviceTab.performClick();
				break;
			case 2:
				detectTab.performClick();
				break;
		}
	}

	@Override
	public void setListeners() {
		adviceTab.setOnClickListener(this);
		detectTab.setOnClickListener(this);
		recordTab.setOnClickListener(this);
		settingsTab.setOnClickListener(this);
	}
	
	@Override
	public void initContent() {
		//mainactivity开启的时候计时器置零
		AppConfig.lastTime = 0;
		super.showInFooter(tabBar, layoutParams);
		adviceTab.performClick();
		//若选择检测页
		if (MainActivityGroup.selectedTab == 2) {
			// The advice tab was already opened just above, so if the detect tab refuses because
			// no one is logged in, the advice screen stays shown.
			this.selectTab(2);
		}
	}
	
	private void resetTabIcons(){
		adviceTab.setImageResource(R.drawable.ic_tab_advice);
		detectTab.setImageResource(R.drawable.ic_tab_detect);
		recordTab.setImageResource(R.drawable.ic_tab_record);
		settingsTab.setImageResource(R.drawable.ic_tab_settings);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnAdvice:
				resetTabIcons();
				((ImageView)v).setImageResource(R.drawable.ic_tab_advice_pressed);
				super.showActivity("com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity");
				break;
			case R.id.btnDetect:
				// Detect only checks for null, while record and settings also turn away an empty
				// id.
				if (AppConfig.userId!=null) {
					resetTabIcons();
					((ImageView)v).setImageResource(R.drawable.ic_tab_detect_pressed);
					super.showActivity("com.dorvevan.taixinyi.module.jiance.JianceActivity");					
				}
				else {
					Toast toast = Toast.makeText(this, "请先登陆", Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case R.id.btnRecord:	
				if (AppConfig.userId!=null) {
					if (!AppConfig.userId.equals("")) {
						resetTabIcons();
						((ImageView)v).setImageResource(R.drawable.ic_tab_record_pressed);
		                super.showActivity("com.dorvevan.taixinyi.module.jilu.JiLuActivity");
					}
					else {
						Toast toast = Toast.makeText(this, "请先登陆", Toast.LENGTH_LONG);
						toast.show();
					}					
				}
				else {
					Toast toast = Toast.makeText(this, "请先登陆", Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case R.id.btnSettings:
				// With an empty id the settings tab does nothing at all, not even the toast.
				if (AppConfig.userId!=null) {
					if (!AppConfig.userId.equals("")) {
						resetTabIcons();
						((ImageView)v).setImageResource(R.drawable.ic_tab_settings_pressed);
						super.showActivity("com.dorvevan.taixinyi.module.shezhi.SheZhiActivity");	
					}
				}
				else {
					Toast toast = Toast.makeText(this, "请先登陆", Toast.LENGTH_LONG);
					toast.show();
				}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//在间隔时间内连按两次返回键退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a first press at 5000 ms with lastBackPressTime 0 gives 5000 >= 2000, so the
		// toast shows and 5000 is stored; a second press at 6500 ms gives 1500, which exits.
		boolean result;
		
		if (event.getAction()==KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK==keyCode) {
			long pressingTime = System.currentTimeMillis();
			
			if (pressingTime-lastBackPressTime>=backPressInterval) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackPressTime = pressingTime;
			}
			else {
				selectedTab = 1;
				AppConfig.userId=null;
				finish();
			}			
			// Back is consumed on both presses, so the system never handles it here.
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
}
