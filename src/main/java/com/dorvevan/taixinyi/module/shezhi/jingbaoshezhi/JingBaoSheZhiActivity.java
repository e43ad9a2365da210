/*
 * Lets the user pick one alarm-time index and one sensitivity index, keeping each in a static
 * AppConfig field and in preferences through the inherited prefsEditor. initViews binds the views,
 * setListeners routes every option and the back button to onClick, and initContent copies the
 * current AppConfig values into alarmTime and sensitivity and paints the matching icons. onClick
 * compares against AppConfig directly, not those local copies, so the copies reflect only the
 * values seen when the screen was filled. The order initViews, setListeners, initContent matters,
 * because the later two dereference fields the first assigns.
 */
package com.dorvevan.taixinyi.module.shezhi.jingbaoshezhi;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * Settings screen with two single-choice groups. Six alarm options map to AppConfig.alertTimeIndex
 * values 0 to 5, and two sensitivity options map to AppConfig.thresholdIndex values 0 and 1. A choice
 * shows by swapping its icon between ag_selected_b and ag_unselected_b, so after a handled click
 * each group has exactly one selected icon.
 */
public class JingBaoSheZhiActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * A TextView used as a button; clicking it finishes the screen.
	 */
	TextView backButton;

	/**
	 * Clickable label for alarm choice 0. Only the option TextViews get listeners, so a click on
	 * the label changes the setting and a click on the icon does not.
	 */
	TextView alarmOption0;
	TextView titleText;
	/**
	 * Shows whether alarm choice 0 is selected; it has no listener of its own.
	 */
	ImageView alarmIcon0;

	TextView alarmOption1;
	ImageView alarmIcon1;

	TextView alarmOption2;
	ImageView alarmIcon2;

	TextView alarmOption3;
	ImageView alarmIcon3;

	TextView alarmOption4;
	ImageView alarmIcon4;

	TextView alarmOption5;
	ImageView alarmIcon5;

	TextView sensitivityOption0;
	ImageView sensitivityIcon0;

	TextView sensitivityOption1;
	ImageView sensitivityIcon1;

	/**
	 * Snapshot of AppConfig.alertTimeIndex taken in initContent and used only to choose which icon
	 * to paint at start; clicks in onClick never update it.
	 */
	int alarmTime = 0;
	/**
	 * Snapshot of AppConfig.thresholdIndex taken in initContent, used the same way as alarmTime
	 * and likewise not updated by clicks.
	 */
	int sensitivity = 0;

	boolean flagOne = false;
	boolean flagTwo = false;

	@Override
	public void initViews() {
		// The layout must be set first, because each findViewById below searches it; looking views
		// up before this would leave the fields null.
		setContentView(R.layout.jingbao_shezhi);
		backButton = (TextView) findViewById(R.id.back_button);

		// Each lookup assumes jingbao_shezhi defines the id, and each cast must match the type of
		// view that id has in that layout.
		alarmOption0 = (TextView) findViewById(R.id.jingbao_shezhi_option_0);
		titleText = (TextView) findViewById(R.id.jingbao_shezhi_title);
		alarmIcon0 = (ImageView) findViewById(R.id.jingbao_shezhi_icon_0);

		alarmOption1 = (TextView) findViewById(R.id.jingbao_shezhi_option_1);
		alarmOption2 = (TextView) findViewById(R.id.jingbao_shezhi_option_2);
		alarmOption3 = (TextView) findViewById(R.id.jingbao_shezhi_option_3);
		alarmOption4 = (TextView) findViewById(R.id.jingbao_shezhi_option_4);
		alarmOption5 = (TextView) findViewById(R.id.jingbao_shezhi_option_5);
		sensitivityOption0 = (TextView) findViewById(R.id.min_sensitive_option);
		sensitivityOption1 = (TextView) findViewById(R.id.max_sensitive_option);

		alarmIcon1 = (ImageView) findViewById(R.id.jingbao_shezhi_icon_1);
		alarmIcon2 = (ImageView) findViewById(R.id.jingbao_shezhi_icon_2);
		alarmIcon3 = (ImageView) findViewById(R.id.jingbao_shezhi_icon_3);
		alarmIcon4 = (ImageView) findViewById(R.id.jingbao_shezhi_icon_4);
		alarmIcon5 = (ImageView) findViewById(R.id.jingbao_shezhi_icon_5);
		sensitivityIcon0 = (ImageView) findViewById(R.id.min_sensitive_icon);
		sensitivityIcon1 = (ImageView) findViewById(R.id.max_sensitive_icon);
	}

	@Override
	public void setListeners() {
		// All nine clickable views share this activity as their listener, and onClick tells them
		// apart by view id.
		backButton.setOnClickListener(this);

		alarmOption0.setOnClickListener(this);
		alarmOption1.setOnClickListener(this);
		alarmOption2.setOnClickListener(this);
		alarmOption3.setOnClickListener(this);
		alarmOption4.setOnClickListener(this);
		alarmOption5.setOnClickListener(this);
		sensitivityOption0.setOnClickListener(this);
		sensitivityOption1.setOnClickListener(this);

	}

	@Override
	public void initContent() {
		// Reads the same static fields onClick writes, so reopening the screen shows whatever
		// AppConfig holds at that moment.
		alarmTime = AppConfig.alertTimeIndex;
		sensitivity = AppConfig.thresholdIndex;

		// 根据当前设置显示选中状态
		switch (sensitivity) {
		// Each case sets both icons, so the pair shows exactly one selection; a thresholdIndex
		// outside 0 and 1 matches no case and leaves both icons as the layout draws them.
		case 0:
			sensitivityIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			sensitivityIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			break;
		case 1:
			sensitivityIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			sensitivityIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			break;
		default:
			break;
		}
		// The icon index equals the stored value. For example, alertTimeIndex 3 selects alarmIcon3 and
		// clears the other five.
		switch (alarmTime) {
		case 0:
			alarmIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			alarmIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon2.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon3.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon4.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon5.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			break;
		case 1:
			alarmIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			alarmIcon2.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon3.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon4.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon5.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			break;
		case 2:
			alarmIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon2.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			alarmIcon3.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon4.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon5.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			break;
		case 3:
			alarmIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon2.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon3.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			alarmIcon4.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon5.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			break;
		case 4:
			alarmIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon2.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon3.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon4.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			alarmIcon5.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			break;
		case 5:
			alarmIcon0.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon1.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon2.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon3.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon4.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_unselected_b));
			alarmIcon5.setImageDrawable(getResources().getDrawable(
					R.drawable.ag_selected_b));
			break;
		// An alertTimeIndex outside 0 to 5 matches no case and leaves all six icons as the layout
		// draws them.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each option case follows one pattern: if the stored index differs, repaint every icon in
		// that group, update AppConfig, and put the new value; commit then runs whether or not a
		// value was put.
		switch (v.getId()) {
		// 返回
		case R.id.back_button:
			// Leaves the screen without further writes; each choice was already committed when it
			// was clicked.
			finish();
			break;
		case R.id.jingbao_shezhi_option_0:
			// Comparing with AppConfig rather than alarmTime makes a repeated click on the current
			// choice skip the repaint and the put; with alertTimeIndex 0, a click on option 0
			// changes nothing on screen.
			if (AppConfig.alertTimeIndex != 0) {
				alarmIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				alarmIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon2.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon3.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon4.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon5.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));

				AppConfig.alertTimeIndex = 0;
				// Stored under "alerttime" with the same number as alertTimeIndex, so the preference
				// and the in-memory value stay equal.
				prefsEditor.putInt("alerttime", 0);
			}
			// This call is outside the if, so it runs on every click of this option, including the
			// case where the branch above put nothing.
			prefsEditor.commit();
			break;
		case R.id.jingbao_shezhi_option_1:
			// Same steps as option 0, with index 1 as the only selected icon and the stored value.
			// Moving from index 4 to 1 turns alarmIcon4 off and alarmIcon1 on.
			if (AppConfig.alertTimeIndex != 1) {
				alarmIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				alarmIcon2.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon3.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon4.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon5.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				AppConfig.alertTimeIndex = 1;
				prefsEditor.putInt("alerttime", 1);
			}
			prefsEditor.commit();
			break;
		case R.id.jingbao_shezhi_option_2:
			// Index 2: alarmIcon2 becomes the only selected icon, and 2 is stored under
			// "alerttime".
			if (AppConfig.alertTimeIndex != 2) {
				alarmIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon2.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				alarmIcon3.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon4.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon5.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				AppConfig.alertTimeIndex = 2;
				prefsEditor.putInt("alerttime", 2);
			}
			prefsEditor.commit();
			break;
		case R.id.jingbao_shezhi_option_3:
			// Index 3: alarmIcon3 becomes the only selected icon, and 3 is stored.
			if (AppConfig.alertTimeIndex != 3) {
				alarmIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon2.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon3.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				alarmIcon4.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon5.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				AppConfig.alertTimeIndex = 3;
				prefsEditor.putInt("alerttime", 3);
			}
			prefsEditor.commit();
			break;
		case R.id.jingbao_shezhi_option_4:
			// Index 4: alarmIcon4 becomes the only selected icon, and 4 is stored.
			if (AppConfig.alertTimeIndex != 4) {
				alarmIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon2.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon3.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon4.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				alarmIcon5.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				AppConfig.alertTimeIndex = 4;
				prefsEditor.putInt("alerttime", 4);
			}
			prefsEditor.commit();
			break;
		case R.id.jingbao_shezhi_option_5:
			// Highest alarm index; with it the group spans six values, 0 to 5, matching the cases
			// in initContent.
			if (AppConfig.alertTimeIndex != 5) {
				alarmIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon2.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon3.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon4.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				alarmIcon5.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				AppConfig.alertTimeIndex = 5;
				prefsEditor.putInt("alerttime", 5);
			}
			prefsEditor.commit();
			break;
		// Minimum sensitivity is 0 and maximum is 1. Both are stored under "syuzhi" alongside
		// AppConfig.thresholdIndex.
		case R.id.min_sensitive_option:
			// Same check-then-write pattern as the alarm options, applied to the two-icon group;
			// alertTimeIndex and the alarm icons stay as they are.
			if (AppConfig.thresholdIndex != 0) {
				sensitivityIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				sensitivityIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				AppConfig.thresholdIndex = 0;
				prefsEditor.putInt("syuzhi", 0);
			}
			prefsEditor.commit();
			break;
		case R.id.max_sensitive_option:
			// Choosing 1 while thresholdIndex is 0 swaps the two icons and stores 1 under the key
			// the minimum option also uses.
			if (AppConfig.thresholdIndex != 1) {
				sensitivityIcon0.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_unselected_b));
				sensitivityIcon1.setImageDrawable(getResources().getDrawable(
						R.drawable.ag_selected_b));
				AppConfig.thresholdIndex = 1;
				prefsEditor.putInt("syuzhi", 1);
			}
			prefsEditor.commit();
			break;
		// Only the nine views registered in setListeners reach this method, and each has a case
		// above; any other id falls here and does nothing.
		default:
			break;
		}
	}

}
