/*
 * Lets the user turn auto start on or off and pick an auto-complete time for monitoring.
 * initContent copies the current values from the static AppConfig fields and draws the switch
 * icon, the label color, the three option icons and a matching description. Each tap then updates
 * the views, writes the new value back to AppConfig and stores it through the inherited
 * prefsEditor under "zidongkaishi" or "autocomplete", so the screen, the static value and the
 * saved value stay in step. A new option needs the same view, AppConfig and preference steps.
 */
package com.dorvevan.taixinyi.module.shezhi.jianceshezhi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

/*
 * 检测设置
 */
public class JianCeSheZhiActivity  extends BaseActivity implements View.OnClickListener {
	boolean autoComplete = false;
	/**
	 * Local copy of AppConfig.autoStart; the toggle branches on it, so it must flip together with
	 * the static value.
	 */
	boolean autoStartEnabled = false;
	/**
	 * Auto-complete value of 2, 3 or 4, shown as 20, 30 or 40 minutes. The initial 2 is replaced
	 * from AppConfig.autoCompleteTime in initContent.
	 */
	int autoCompleteMode = 2;
	TextView backButton;
	
	TextView autoStartButton;
	TextView option20Button;
	TextView option30Button;
	TextView option40Button;
	
	TextView autoStartLabel;
	TextView descriptionText; 
	TextView hintText;
	
	ImageView autoStartIcon;
	ImageView option30Icon;
	ImageView option20Icon;
	ImageView option40Icon;
	
	@Override
	public void initViews() {
		this.setContentView(R.layout.activity_jianceshezhi);
		backButton = (TextView)this.findViewById(R.id.header_back);
		
		autoStartButton = (TextView)this.findViewById(R.id.autostart_button);
		option20Button = (TextView)this.findViewById(R.id.autocomplete_option_20);
		option30Button = (TextView)this.findViewById(R.id.autocomplete_option_30);
		option40Button = (TextView)this.findViewById(R.id.autocomplete_option_40);
		
		autoStartLabel = (TextView)this.findViewById(R.id.label_autostart);
		descriptionText = (TextView)this.findViewById(R.id.autostart_description);
		hintText = (TextView)this.findViewById(R.id.label_hint);
		
		autoStartIcon = (ImageView)this.findViewById(R.id.autostart_icon);
		option30Icon = (ImageView)this.findViewById(R.id.autocomplete_option_30_icon);
		option20Icon = (ImageView)this.findViewById(R.id.autocomplete_option_20_icon);
		option40Icon = (ImageView)this.findViewById(R.id.autocomplete_option_40_icon);
		
	}

	/**
	 * Only the back button, the auto-start button and the three option buttons react to taps; the
	 * icons and labels are for display only.
	 */
	@Override
	public void setListeners() {
		backButton.setOnClickListener(this);
		autoStartButton.setOnClickListener(this);
		option20Button.setOnClickListener(this);
		option30Button.setOnClickListener(this);
		option40Button.setOnClickListener(this);
		
	}

	/**
	 * Shows whatever AppConfig holds when it is called; the views used here come from initViews,
	 * which must run first.
	 */
	@Override
	public void initContent() {
		autoComplete = AppConfig.autoComplete;
		autoStartEnabled = AppConfig.autoStart;
		autoCompleteMode = AppConfig.autoCompleteTime;
		
		
		// On shows the on icon with a black label and off shows the off icon with a gray label;
		// the toggle in onClick draws the same two states.
		if(autoStartEnabled){
			autoStartIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
			autoStartLabel.setTextColor(this.getResources().getColor(R.color.black));
		}else{
			autoStartIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			autoStartLabel.setTextColor(this.getResources().getColor(R.color.list_gray));
		}
		
		// Exactly one icon is set to on. For example, a stored 3 lights the 30 option, dims 20 and
		// 40 and shows the 30 minute text. A value outside 2 to 4 matches no case and leaves the
		// icons and the description as the layout set them.
		switch(autoCompleteMode){
		case 2:
			option20Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
			option30Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			option40Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			descriptionText.setText("系统将在监测开始20分钟后自动完成监测并保存在本地；监测过程中，也可以动手完成监测。");
			break;
		case 3:
			option30Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
			option20Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			option40Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			descriptionText.setText("系统将在监测开始30分钟后自动完成监测并保存在本地；监测过程中，也可以动手完成监测。");
			break;
		case 4:
			option40Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
			option30Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			option20Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
			descriptionText.setText("系统将在监测开始40分钟后自动完成监测并保存在本地；监测过程中，也可以动手完成监测。");
			break;
		}
		
		// Black is set after the switch, so it applies even when no case matched.
		descriptionText.setTextColor(this.getResources().getColor(R.color.black));
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_back:
			this.finish();
			break;
		// Flips the switch: the icon, the label color, the local flag, AppConfig.autoStart and the
		// stored boolean all move to the new state together.
		case R.id.autostart_button:
			if(autoStartEnabled){
				autoStartIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				autoStartLabel.setTextColor(this.getResources().getColor(R.color.list_gray));
				autoStartEnabled = false;
				AppConfig.autoStart=false;
				prefsEditor.putBoolean("zidongkaishi", false);
			}else{
				autoStartIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
				autoStartLabel.setTextColor(this.getResources().getColor(R.color.black));
				autoStartEnabled = true;
				AppConfig.autoStart=true;
				prefsEditor.putBoolean("zidongkaishi", true);
			}
			// One commit after either branch stores the boolean put just above.
			prefsEditor.commit();
			break;
		case R.id.autocomplete_option_20:
			// The guard reads AppConfig.autoCompleteTime, not autoCompleteMode, which taps never update.
			// If the value is already 2, nothing changes and commit runs with no new edit.
			if(AppConfig.autoCompleteTime != 2){
				// The other two icons go off so only the tapped option shows as chosen, and the
				// text color is reset to black as initContent does.
				option20Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
				option30Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				option40Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				descriptionText.setTextColor(this.getResources().getColor(R.color.black));
				descriptionText.setText("系统将在监测开始20分钟后自动完成监测并保存在本地；监测过程中，也可以动手完成监测。");
				AppConfig.autoCompleteTime=2;
				// Saved under "autocomplete", and it must hold the same 2 to 4 value as
				// AppConfig.autoCompleteTime.
				prefsEditor.putInt("autocomplete", 2);
			}
			prefsEditor.commit();
			break;
		case R.id.autocomplete_option_30:
			if(AppConfig.autoCompleteTime != 3){
				option30Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
				option20Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				option40Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				descriptionText.setTextColor(this.getResources().getColor(R.color.black));
				descriptionText.setText("系统将在监测开始30分钟后自动完成监测并保存在本地；监测过程中，也可以动手完成监测。");
				// Same steps as the 20 option, with the value 3.
				AppConfig.autoCompleteTime=3;
				prefsEditor.putInt("autocomplete", 3);
			}
			prefsEditor.commit();
			break;
		case R.id.autocomplete_option_40:
			if(AppConfig.autoCompleteTime != 4){
				option40Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.on));
				option30Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				option20Icon.setImageDrawable(this.getResources().getDrawable(R.drawable.off));
				descriptionText.setTextColor(this.getResources().getColor(R.color.black));
				descriptionText.setText("系统将在监测开始40分钟后自动完成监测并保存在本地；监测过程中，也可以动手完成监测。");
				// Same steps with the value 4, shown as 40 minutes.
				AppConfig.autoCompleteTime=4;
				prefsEditor.putInt("autocomplete", 4);
			}
			prefsEditor.commit();
			break;
		}
	}
	
}
