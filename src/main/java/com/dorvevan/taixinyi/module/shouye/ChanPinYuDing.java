/*
 * Booking form. The user enters name, phone and address, picks a due date through DateSetHandler
 * and a province, city and area through three picker activities, then posts everything to
 * yuding/new. Picked places arrive in onActivityResult, are kept in fields for the post and are
 * copied into AppConfig. The pickers must be used in order, since each later picker opens only
 * after the one before has returned a value. BookingHandler handles the reply and hides
 * progressBar.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Area;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.City;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Provinces;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.util.Calendar;

/**
 * 预订
 */
public class ChanPinYuDing extends BaseActivity implements View.OnClickListener {

	ProgressBar progressBar;
	TextView tipText;
	EditText nameEdit;
	EditText telEdit;
	TextView dateButton;
	TextView dateText;
	EditText addressEdit;
	TextView submitButton;
	View telUnlockView;
	TextView provincePicker;
	TextView cityPicker;
	TextView areaPicker;
	TextView provinceText;
	TextView cityText;
	TextView areaText;

	/**
	 * Set only by DateSetHandler, and null until a date is picked.
	 */
	String dueDate;
	/**
	 * These three are set only from picker results and are sent as they are in the booking post.
	 */
	String provinceName;
	String cityName;
	String areaName;

	/**
	 * Shared by the picker launches and by BookingHandler, which reuses it for the move to
	 * MainActivityGroup.
	 */
	Intent intent;

	AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * One instance is reused by every submit.
	 */
	RequestParams params = new RequestParams();

	// 弹出日期选择框
	private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {

		// Opens at today's date. Calendar.MONTH is zero-based, which is the form DatePickerDialog
		// takes.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, listener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void submitBooking() {
		// Yields serverHost + "/BabyheartServer/yuding/new".
		String serverUrl = String.format("%s/%s/yuding/new",
				AppConfig.serverHost, "BabyheartServer");
		params.put("username", nameEdit.getText().toString());
		params.put("tel", telEdit.getText().toString());
		params.put("yuchanqi", dueDate);
		params.put("province", provinceName);
		params.put("city", cityName);
		params.put("area", areaName);
		params.put("address", addressEdit.getText().toString());

		client.post(serverUrl, params, new BookingHandler(this));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.yuding);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		tipText = (TextView) findViewById(R.id.tip_text);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		telEdit = (EditText) findViewById(R.id.tel_edit);
		dateText = (TextView) findViewById(R.id.date_text);
		dateButton = (TextView) findViewById(R.id.date_button);
		addressEdit = (EditText) findViewById(R.id.address_edit);
		submitButton = (TextView) findViewById(R.id.booking_submit);
		telUnlockView = findViewById(R.id.icon_unlock);

		provincePicker = (TextView) findViewById(R.id.provincePicker);
		cityPicker = (TextView) findViewById(R.id.cityPicker);
		areaPicker = (TextView) findViewById(R.id.areaPicker);
		provinceText = (TextView) findViewById(R.id.provinceText);
		cityText = (TextView) findViewById(R.id.cityText);
		areaText = (TextView) findViewById(R.id.areaText);

		showTips();
	}

	@Override
	public void setListeners() {
		dateButton.setOnClickListener(this);
		provincePicker.setOnClickListener(this);
		cityPicker.setOnClickListener(this);
		areaPicker.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		telUnlockView.setOnClickListener(this);
	}

	@Override
	public void initContent() {
	}

	public void showTips() {
		// Html.fromHtml turns the &nbsp; entities into indent spaces and the <br /> tags into line
		// breaks.
		String tipStr = "&nbsp;&nbsp;·每台微胎心仪定价为1680（含20次咨询次数）;<br />"
				+ "&nbsp;&nbsp;·请确认您的个人信息，提交后将不可更改;<br />"
				+ "&nbsp;&nbsp;·由于首批产品只有10000台，参与预订不代表获得购买资<br />"
				+ "&nbsp;&nbsp;&nbsp;格。预订成功后，我们客服将电话与您核实孕期情况，优<br />"
				+ "&nbsp;&nbsp;&nbsp;先提供给高危和需要更多呵护的孕妈妈。敬请谅解！<br />";
		Spanned tipStrSpanned = Html.fromHtml(tipStr);
		tipText.setText(tipStrSpanned);
	}

	// 接收选择的省市区信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each picker signals which field it filled by its resultCode: 2 carries "pro", 3 carries
		// "cityname" and 4 carries "areaname". The requestCode is ignored, since all pickers are
		// started with 1, and a null data intent changes nothing.
		if (resultCode == 2 && data != null) {
			provinceName = data.getStringExtra("pro");
			provinceText.setText(provinceName);
			AppConfig.provinceName = provinceName;
		} else if (resultCode == 3 && data != null) {
			cityName = data.getStringExtra("cityname");
			cityText.setText(cityName);
			AppConfig.cityName = cityName;
		} else if (resultCode == 4 && data != null) {
			areaName = data.getStringExtra("areaname");
			areaText.setText(areaName);
			AppConfig.areaName = areaName;
		}
	}

	// 按钮监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.icon_unlock:
			telEdit.setClickable(true);
			break;

		case R.id.date_button:
			showDatePicker(new DateSetHandler(this));
			break;

		// 选择省
		case R.id.provincePicker:
			intent = new Intent(this, Provinces.class);
			startActivityForResult(intent, 1);
			break;

		// 选择市
		case R.id.cityPicker:
			// Before a province is picked, provinceName is null and equals(null) is false, so the
			// city picker stays closed. It opens once the shown text matches the stored pick.
			if (provinceText.getText().toString().equals(provinceName)) {
				intent = new Intent(this, City.class);
				startActivityForResult(intent, 1);
			}
			break;

		// 选择区
		case R.id.areaPicker:
			// The same gate applies to the area picker, keyed on a picked city.
			if (cityText.getText().toString().equals(cityName)) {
				intent = new Intent(this, Area.class);
				startActivityForResult(intent, 1);
			}
			break;

		case R.id.booking_submit:
			// Checks the visible texts rather than the fields. dateText is filled together with
			// dueDate, and each place text together with its name.
			if (nameEdit.getText().toString().equals("")
					|| telEdit.getText().toString().equals("")
					|| dateText.getText().toString().equals("")
					|| provinceText.getText().toString().equals("")
					|| cityText.getText().toString().equals("")
					|| areaText.getText().toString().equals("")
					|| addressEdit.getText().toString().equals("")) {
				showToast("请填写个人信息");
			} else {
				// Shown before posting. BookingHandler hides it on every reply except a
				// JSONException.
				progressBar.setVisibility(View.VISIBLE);
				submitBooking();
			}
			break;
		}
	}
}
