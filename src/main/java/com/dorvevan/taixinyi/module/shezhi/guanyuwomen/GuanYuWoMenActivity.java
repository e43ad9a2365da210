/*
 * Builds the about screen: initViews loads the layout and finds each row, label and info text, and
 * setListeners sends all six clickable views to this class's onClick. initContent fills the row
 * labels, an app block (name, description, version) and a company block from resources. A tap
 * either closes the screen, opens another screen, or starts a manual update check whose result
 * goes to UpdateResultListener, which uses the context field.
 */
package com.dorvevan.taixinyi.module.shezhi.guanyuwomen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shouye.Welcome;

public class GuanYuWoMenActivity extends BaseActivity implements View.OnClickListener{
	private TextView backButton;
	
	private LinearLayout homeItem;
	private LinearLayout introItem;
	private LinearLayout flowItem;
	private LinearLayout updateItem;
	private LinearLayout privacyItem;
	
	private TextView homeLabel;
	private TextView introLabel;
	private TextView flowLabel;
	private TextView updateLabel;
	private TextView privacyLabel;
	private TextView appInfo;
	private TextView companyInfo;
	/**
	 * Read by UpdateResultListener to show its dialog and toasts; it holds the activity itself.
	 */
	Context context = this;
	@Override
	public void initViews() {
		this.setContentView(R.layout.activity_guanyuwomen);
		backButton = (TextView)this.findViewById(R.id.header_back);
		
		appInfo = (TextView)this.findViewById(R.id.textview_app_info);
		companyInfo = (TextView)this.findViewById(R.id.textview_company_info);
		
		privacyLabel = (TextView)this.findViewById(R.id.label_privacy);
		homeLabel = (TextView)this.findViewById(R.id.label_home);
		introLabel = (TextView)this.findViewById(R.id.label_function_intro);
		flowLabel = (TextView)this.findViewById(R.id.label_function_flow);
		updateLabel = (TextView)this.findViewById(R.id.label_update);
		
		privacyItem = (LinearLayout)this.findViewById(R.id.privacy);
		homeItem = (LinearLayout)this.findViewById(R.id.home);
		introItem = (LinearLayout)this.findViewById(R.id.function_intro);
		flowItem = (LinearLayout)this.findViewById(R.id.function_flow);
		updateItem = (LinearLayout)this.findViewById(R.id.update);
	}

	/**
	 * Needs initViews to have run first, because every view wired here is found there.
	 */
	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		homeItem.setOnClickListener(this);
		introItem.setOnClickListener(this);
		flowItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		privacyItem.setOnClickListener(this);
	}

	/**
	 * Uses the labels and info views found in initViews, so it must run after it.
	 */
	@Override
	public void initContent() {
		homeLabel.setText(R.string.common_home_page);
		introLabel.setText(R.string.common_function_introduction);
		flowLabel.setText(R.string.common_function_flow);
		updateLabel.setText(R.string.strings_guanyuwomen_update);
		privacyLabel.setText(R.string.common_private_statement);
		
		// The whole string is built before setText is called, so if any lookup of this app's own
		// package throws, appInfo keeps the text the layout gave it. The lines are the app name,
		// the description, then the version caption, a tab and versionName.
		try {
			appInfo.setText(getPackageManager().getApplicationLabel(getApplicationInfo()) 
					+ "\n" 
					+ getPackageManager().getApplicationInfo(getPackageName(), 0).loadDescription(getPackageManager())
					+ "\n" 
					+ getResources().getString(R.string.strings_guanyuwomen_current_version) 
					+ "\t" 
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		companyInfo.setText(getResources().getString(R.string.strings_guanyuwomen_company_name) + "\n" + getResources().getString(R.string.strings_guanyuwomen_company_introduction));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_back:
			this.finish();
			break;
		// Opens the welcome screen on top of this one; this activity is not finished.
		case R.id.home:
			this.startActivity(new Intent(GuanYuWoMenActivity.this, Welcome.class));
			break;
		case R.id.function_intro:
			this.startActivity(new Intent(GuanYuWoMenActivity.this, FunctionIntroductionActivity.class));
			break;
		case R.id.function_flow:
			this.startActivity(new Intent(GuanYuWoMenActivity.this, FlowActivity.class));
			break;
		case R.id.update:
			try {
				// test builds skip the update check
				if(getPackageManager().getPackageInfo(getPackageName(), 0).versionName.indexOf("test") < 0){
					// Checks on any network, and with auto popup off the result goes to the
					// listener, which then picks between the update dialog and a toast.
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.setUpdateAutoPopup(false);
					// The listener is registered before update is called so that the result of
					// this check reaches it.
					UmengUpdateAgent.setUpdateListener(new UpdateResultListener(this));
					UmengUpdateAgent.update(this);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.privacy:
			this.startActivity(new Intent(GuanYuWoMenActivity.this, YinSiActivity.class));
			break;
		}
	}
}
