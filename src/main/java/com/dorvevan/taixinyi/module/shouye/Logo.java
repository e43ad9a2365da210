/*
 * Full-screen splash screen that shows the logo layout and, after 2000 ms, runs LogoJumpTask on
 * the main thread.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;

/**
 * 启动页面
 */
public class Logo extends BaseActivity {

	@Override
	public void initViews() {
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.logo);

		new Handler().postDelayed(new LogoJumpTask(this), 2000);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void initContent() {

	}

}
