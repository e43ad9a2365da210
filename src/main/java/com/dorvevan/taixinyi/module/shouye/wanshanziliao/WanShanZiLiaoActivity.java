/*
 * Form for the user's name, birthday, due date, region, hospital, doctor and head picture. The
 * date rows open DatePickerDialogs whose listeners write birthday and dueDate. The province, city
 * and area rows start picker activities, whose answers come back in onActivityResult by result
 * code. The hospital and doctor rows fetch lists through callbacks that fill AppConfig and then
 * start pickers. Submit checks the form, then sends the head-picture upload and the info update
 * side by side. The package-private fields are shared with those listener and callback classes,
 * and AppConfig statics carry values across screens.
 */
package com.dorvevan.taixinyi.module.shouye.wanshanziliao;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Area;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.City;
import com.dorvevan.taixinyi.module.shezhi.gerenziliao.Provinces;
import com.dorvevan.taixinyi.util.ChineseDate;
import com.dorvevan.taixinyi.util.model.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class WanShanZiLiaoActivity extends BaseActivity implements OnClickListener {

	PopupWindow photoPopup;
	/**
	 * Reused by this class and by the list callbacks for whichever picker activity is started
	 * next.
	 */
	Intent pickerIntent;
	/**
	 * Scratch field that the list callbacks overwrite with each JSON element they read.
	 */
	JSONObject currentItem;
	String areaName;
	/**
	 * Set only from a city picker result; it gates the area picker the same way provinceName gates
	 * the city picker.
	 */
	String cityName;
	/**
	 * Set only from a province picker result; onClick opens the city picker only while the shown
	 * province equals it.
	 */
	String provinceName;
	/**
	 * Null until a hospital is picked, and while it is null updateUserInfo sends hospital id "0";
	 * doctorName works the same way for the doctor id.
	 */
	String hospitalName;
	String doctorName;
	/**
	 * Set by updateUserInfo and read by UpdateInfoCallback after a successful reply.
	 */
	String userName;
	String albumImagePath;
	String cameraImagePath;
	String birthday;
	/**
	 * Stays null until DueDateSetListener accepts a date, and submit is refused while it is null.
	 */
	String dueDate;
	/**
	 * Set when a picture comes back from the album or the camera, each clearing the other, so
	 * uploadHeadPic sends the picture that came back last.
	 */
	String cameraFlag;
	String albumFlag;
	String messageDate;
	String placeholderText2;
	JSONObject userInfo;

	AsyncHttpClient httpClient = new AsyncHttpClient();
	/**
	 * One instance is kept across submits; each updateUserInfo puts the same five keys again.
	 */
	RequestParams requestParams = new RequestParams();

	/**
	 * Request code 1 is also passed for the province, city, area, hospital and doctor pickers;
	 * onActivityResult tells them apart because it checks resultCode before requestCode.
	 */
	private int captureRequestCode = 1;
	private int pickRequestCode = 2;

	TextView birthdayRow;
	TextView birthdayValue;
	TextView dueDateRow;
	TextView dueDateValue;
	TextView provinceRow;
	TextView cityRow;
	TextView areaRow;
	TextView provinceValue;
	TextView cityValue;
	TextView areaValue;
	TextView hospitalRow;
	TextView hospitalValue;
	TextView doctorRow;
	TextView doctorValue;
	TextView submitButton;
	TextView takePhotoItem;
	TextView pickFromAlbumItem;
	TextView cancelItem;
	TextView skipButton;
	EditText nameEdit;
	View avatarLayout;
	View avatarFrame;
	ImageView headPicView;
	ProgressBar progressBar;

	/**
	 * Opens a date dialog preset to today; Calendar.MONTH is zero-based, as DatePickerDialog
	 * expects.
	 */
	private void showDatePicker(OnDateSetListener listener) {
		Calendar cal;
		cal = Calendar.getInstance();
		new DatePickerDialog(this, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void showTomorrowDatePicker(OnDateSetListener listener) {

		Calendar cal;
		cal = Calendar.getInstance();
		// Presets the dialog to tomorrow, the earliest day DueDateSetListener accepts; add rolls
		// over month and year ends.
		cal.add(Calendar.DATE, 1);
		new DatePickerDialog(this, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Derives AppConfig.remainingDays and AppConfig.pregnancyWeek from AppConfig.dueDate. Nothing
	 * changes when the date does not parse.
	 */
	public void updatePregnancyProgress() {

		long gestateDay;
		long today;
		long dueDateCal;
		long numberOfDaysLeft;
		Calendar todayCal;
		Calendar dueDateCal1;
		ChineseDate gestateCal;
		Date now;

		todayCal = Calendar.getInstance();
		dueDateCal1 = Calendar.getInstance();
		now = new Date();
		todayCal.setTime(now);
		// Both calendars start from the same instant and set changes only the date, so time of day
		// cancels out of the day count below.
		dueDateCal1.setTime(now);

		gestateCal = ChineseDate.parse(AppConfig.dueDate);

		if (gestateCal != null) {
			// The parsed fields are strings, and the month is shifted to Calendar's zero-based
			// form; a non-numeric field makes parseInt throw NumberFormatException.
			dueDateCal1.set(Integer.parseInt(gestateCal.getYear()), Integer.parseInt(gestateCal.getMonth()) - 1, Integer.parseInt(gestateCal.getDay()));
			today = todayCal.getTimeInMillis();
			dueDateCal = dueDateCal1.getTimeInMillis();
			// Whole days to that calendar date, truncated. Example: 130 days ahead gives gestateDay
			// 150, "孕21周+3天".
			numberOfDaysLeft = (dueDateCal - today) / 86400000;
			// A count of zero, or a due date already past, leaves the previous remainingDays in
			// place.
			if (numberOfDaysLeft > 0) {
				AppConfig.remainingDays = String.valueOf(numberOfDaysLeft);
			}
			gestateDay = 280 - numberOfDaysLeft;
			// More than 280 days left makes gestateDay zero or negative, and then the previous
			// pregnancyWeek is kept.
			if (gestateDay > 0) {
				AppConfig.pregnancyWeek = "孕" + gestateDay / 7 + "周+" + gestateDay % 7 + "天";
			}
		}
	}

	private void uploadHeadPic() {

		RequestParams headpicParams;

		// The user id is appended to the formatted base, giving
		// <serverHost>/BabyheartServer/user/uploadheadpic/<userId>.
		String url = String.format("%s/%s/user/uploadheadpic/" + AppConfig.userId, AppConfig.serverHost, "BabyheartServer");
		headpicParams = new RequestParams();

		try {
			// onActivityResult clears the other flag, so at most one branch applies. With neither
			// flag set, or with the file missing, the post still goes out without a headpic part.
			if ("xc_uri".equals(albumFlag)) {

				File headpic = new File(albumImagePath);
				headpicParams.put("headpic", headpic);
			} else if ("xj_uri".equals(cameraFlag)) {

				File headpic = new File(cameraImagePath);
				headpicParams.put("headpic", headpic);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} 
		// Its own client, as it runs beside updateUserInfo (one client's requests share one context).
		new AsyncHttpClient().post(url, headpicParams, new HeadPicUploadCallback(WanShanZiLiaoActivity.this));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.wan_shan_zi_liao_activity);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		nameEdit = (EditText) findViewById(R.id.wan_shan_zi_liao_name_edit);
		birthdayValue = (TextView) findViewById(R.id.wan_shan_zi_liao_birthday_edit);
		dueDateValue = (TextView) findViewById(R.id.wan_shan_zi_liao_edc_edit);
		submitButton = (TextView) findViewById(R.id.wan_shan_zi_liao_submit_button);
		skipButton = (TextView) findViewById(R.id.tai_xin_yi_skip_button);
		avatarLayout = findViewById(R.id.wan_shan_zi_liao_avatar_frame);
		avatarFrame = findViewById(R.id.wan_shan_zi_liao_avatar_layout);
		dueDateRow = (TextView) findViewById(R.id.wan_shan_zi_liao_edc_layout);
		provinceRow = (TextView) findViewById(R.id.wan_shan_zi_liao_province_layout);
		cityRow = (TextView) findViewById(R.id.wan_shan_zi_liao_city_layout);
		areaRow = (TextView) findViewById(R.id.wan_shan_zi_liao_area_layout);
		doctorValue = (TextView) findViewById(R.id.wan_shan_zi_liao_doctor_edit);
		hospitalValue = (TextView) findViewById(R.id.wan_shan_zi_liao_hospital_edit);
		provinceValue = (TextView) findViewById(R.id.wan_shan_zi_liao_province_edit);
		hospitalRow = (TextView) findViewById(R.id.wan_shan_zi_liao_hospital_layout);
		doctorRow = (TextView) findViewById(R.id.wan_shan_zi_liao_doctor_layout);		
		cityValue = (TextView) findViewById(R.id.wan_shan_zi_liao_city_edit);
		areaValue = (TextView) findViewById(R.id.wan_shan_zi_liao_area_edit);
		headPicView = (ImageView) findViewById(R.id.wan_shan_zi_liao_userhead_image);

		// The popup view is inflated once and reused; its three items are looked up in that view,
		// not in the activity layout.
		View v = getLayoutInflater().inflate(R.layout.avatar_dialog_layout, null);
		photoPopup = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pickFromAlbumItem = (TextView) v.findViewById(R.id.select_avatar_xc);
		takePhotoItem = (TextView) v.findViewById(R.id.select_avatar_xj);
		cancelItem = (TextView) v.findViewById(R.id.select_avatar_cancel);

		birthdayRow = (TextView) findViewById(R.id.wan_shan_zi_liao_birthday_layout);
		dueDateRow = (TextView) findViewById(R.id.wan_shan_zi_liao_edc_layout);

	}

	@Override
	public void setListeners() {
		provinceRow.setOnClickListener(this);
		cityRow.setOnClickListener(this);
		areaRow.setOnClickListener(this);
		hospitalRow.setOnClickListener(this);
		doctorRow.setOnClickListener(this);
		headPicView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
		dueDateRow.setOnClickListener(this);
		pickFromAlbumItem.setOnClickListener(this);
		takePhotoItem.setOnClickListener(this);
		cancelItem.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		skipButton.setVisibility(View.GONE);
	}

	public void openAlbum() {
		Intent openAlbumIntent;

		// The result comes back with pickRequestCode, and onActivityResult turns the returned
		// content Uri into a file path.
		openAlbumIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(openAlbumIntent, pickRequestCode);
	}

	public void openCamera() {
		Intent openCameraIntent;
		// No output Uri is given, so the camera returns only a small bitmap in the "data" extra,
		// which onActivityResult saves to a file itself.
		openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, captureRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is handled for the album and camera only; result codes 2 to 6 carry a picked
		// province, city, area, hospital or doctor name.
		if (resultCode == RESULT_OK) {

			if (data == null) {
				return;
			} else if (requestCode == pickRequestCode) {
				Uri imageFileUri;
				String[] filePathColumn;
				Cursor cursor;
				int columnIndex;
				imageFileUri = data.getData();
				filePathColumn = new String[] { MediaStore.Images.Media.DATA };
				// Asks the media store for the DATA column, the file path of the chosen picture,
				// which uploadHeadPic later posts.
				cursor = getContentResolver().query(imageFileUri, filePathColumn, null, null, null);
				cursor.moveToFirst();
				columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				albumImagePath = cursor.getString(columnIndex);
				headPicView.setImageBitmap(BitmapFactory.decodeFile(albumImagePath));
				cursor.close();
				albumFlag = "xc_uri";
				cameraFlag = null;
			} else if (requestCode == captureRequestCode) {
				System.out.println(data.getData());
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				headPicView.setImageBitmap(bitmap);

				// mkdirs returns false when the folder already exists, and that result is not
				// checked.
				File appDirectory = new File(Environment.getExternalStorageDirectory() + "/myImage/");
				appDirectory.mkdirs();

				DateFormat df = new android.text.format.DateFormat();
				// Names the file after the current time, to the second, in the China locale.
				String imageName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
				cameraImagePath = Environment.getExternalStorageDirectory() + "/myImage/" + imageName;
				cameraFlag = "xj_uri";
				albumFlag = null;
				FileOutputStream out;
				try {
					// 文件输出流
					out = new FileOutputStream(cameraImagePath);
					// 用FileOutputStream的实例out来写入文件
					// 格式JPEG、PNG、WEBP，质量,流
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} else if (resultCode == 2 && data != null) {
			// The name goes to AppConfig as well, since loadHospitalList builds its URL from the
			// AppConfig region names.
			provinceName = data.getStringExtra("pro");
			provinceValue.setText(provinceName);
			AppConfig.provinceName = provinceName;
		} else if (resultCode == 3 && data != null) {
			cityName = data.getStringExtra("cityname");
			cityValue.setText(cityName);
			AppConfig.cityName = cityName;
		} else if (resultCode == 4 && data != null) {
			areaName = data.getStringExtra("areaname");
			areaValue.setText(areaName);
			AppConfig.areaName = areaName;
		} else if (resultCode == 5 && data != null) {
			// Only the name is kept here; updateUserInfo and loadDoctorList read
			// AppConfig.hospitalId instead.
			hospitalName = data.getStringExtra("hospital_name");
			hospitalValue.setText(hospitalName);
		} else if (resultCode == 6 && data != null) {
			doctorName = data.getStringExtra("doctor_name");
			doctorValue.setText(doctorName);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_avatar_xc:
			openAlbum();
			photoPopup.dismiss();

			break;
		case R.id.select_avatar_xj:

			// The camera shot is saved under external storage, so the camera is offered only while it
			// is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				openCamera();
				photoPopup.dismiss();
			} else {
				Toast.makeText(WanShanZiLiaoActivity.this, "未安装手机内存卡，请选择从相册选择头像", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.select_avatar_cancel:
			photoPopup.dismiss();
			break;
		case R.id.wan_shan_zi_liao_birthday_layout:
			showDatePicker(new BirthdaySetListener(this));
			break;
		case R.id.wan_shan_zi_liao_edc_layout:
			showTomorrowDatePicker(new DueDateSetListener(this));
			break;
		case R.id.wan_shan_zi_liao_province_layout:
			pickerIntent = new Intent(this, Provinces.class);
			startActivityForResult(pickerIntent, 1);
			break;
		case R.id.wan_shan_zi_liao_city_layout:
			// provinceName is null until a province result arrives, and equals(null) is false, so
			// before then the city row does nothing.
			if (provinceValue.getText().toString().equals(provinceName)) {
				pickerIntent = new Intent(this, City.class);
				startActivityForResult(pickerIntent, 1);
			}
			break;
		case R.id.wan_shan_zi_liao_area_layout:
			// The area row uses the same gate, with cityName.
			if (cityValue.getText().toString().equals(cityName)) {
				pickerIntent = new Intent(this, Area.class);
				startActivityForResult(pickerIntent, 1);
			}
			break;
		case R.id.wan_shan_zi_liao_doctor_layout:
			loadDoctorList();
			break;
		case R.id.wan_shan_zi_liao_hospital_layout:
			// The doctor row shows no progress bar; the hospital row does, and
			// HospitalListCallback hides it.
			progressBar.setVisibility(View.VISIBLE);
			loadHospitalList();
			break;
		case R.id.wan_shan_zi_liao_submit_button:
			// Requires a non-blank name, non-empty birthday text and an accepted due date;
			// hospital and doctor are optional.
			if (nameEdit.getText().toString().trim().equals("") || birthdayValue.getText().equals("") || dueDate == null) {
				showToast("请填写个人信息");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				// Both requests go out at once, with no order between their replies.
				uploadHeadPic();
				updateUserInfo();
			}
			break;
		case R.id.wan_shan_zi_liao_userhead_image:
			photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			photoPopup.setAnimationStyle(R.style.AvatarAnimation);
			break;
		case R.id.tai_xin_yi_skip_button:
			AppConfig.entryMode = "wanshan";
			break;
		default:
			break;
		}
	}

	public void updateUserInfo() {

		userName = nameEdit.getText().toString().trim();
		requestParams.put("username", userName);
		requestParams.put("birthday", birthday);
		requestParams.put("yuchanqi", dueDate);
		// An unpicked hospital or doctor sends "0"; otherwise the id held in AppConfig is sent,
		// whatever value it has.
		requestParams.put("hospitalid", hospitalName == null ? "0" : AppConfig.hospitalId);
		requestParams.put("doctorid", doctorName == null ? "0" : AppConfig.doctorId);
		// The user id is appended to the formatted base, as in uploadHeadPic.
		String userInfoUrl = String.format("%s/%s/user/updateinfo/" + AppConfig.userId, AppConfig.serverHost, "BabyheartServer");
		httpClient.post(userInfoUrl, requestParams, new UpdateInfoCallback(this));
	}

	public void loadHospitalList() {
		// Region names from AppConfig are joined into the path as they stand; a null name appears
		// as the text "null".
		String url = String.format("%s/%s/hospital/list/" + AppConfig.provinceName + "/" + AppConfig.cityName + "/" + AppConfig.areaName, AppConfig.serverHost, "BabyheartServer");
		httpClient.get(url, new HospitalListCallback(WanShanZiLiaoActivity.this));
	}

	public void loadDoctorList() {
		// Uses AppConfig.hospitalId, which this class never sets; a null id appears as "null" in
		// the path.
		String url = String.format("%s/%s/doctor/list/" + AppConfig.hospitalId, AppConfig.serverHost, "BabyheartServer");
		httpClient.get(url, new DoctorListCallback(this));
	}

	public void loadUserInfo() {
		// UpdateInfoCallback calls this after a successful update, and PerfectInfoCallback handles
		// the reply.
		String perfectInfoUrl = String.format("%s/%s/user/userinfo/" + AppConfig.userId, AppConfig.serverHost, "BabyheartServer");
		httpClient.get(perfectInfoUrl, new PerfectInfoCallback(WanShanZiLiaoActivity.this));
	}

	public void loadSystemMessages() {
		String systemMessageUrl = String.format("%s/%s/sysmsg/list/1", AppConfig.serverHost, "BabyheartServer");
		// Its own client, as it runs beside loadUserInfo (one client's requests share one context).
		new AsyncHttpClient().get(systemMessageUrl, new SystemMessageCallback(WanShanZiLiaoActivity.this));
	}
}
