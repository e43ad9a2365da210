/*
 * Runs the personal profile screen, where the user edits name, birthday, due date, province, city,
 * area, hospital, doctor and avatar, then submits them to the server. Choices made in date dialogs
 * and child activities are written into AppConfig static fields. onResume copies those fields back
 * into the views, and submitUserInfo encrypts and posts them. Camera and gallery pictures arrive
 * through onActivityResult, which records a file path and a mode flag for uploadPhoto to read
 * later. Province must be chosen before city, and city before area, because the row clicks compare
 * against names returned in this activity.
 */
package com.dorvevan.taixinyi.module.shezhi.gerenziliao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.ChineseDate;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class GeRenZiLiaoActivity extends BaseActivity implements OnClickListener {
	
	/**选取头像布局*/
	PopupWindow photoMenu;
	/**（修改+确定）按钮布局*/
	PopupWindow avatarMenu;
	
	/**头像*/
	ImageView avatarImage;
	
	/**姓名输入框*/
	EditText nameEdit;
	
	//刷新进度条
	ProgressBar loadingBar;
	
	/**省市区布局*/
	TextView provinceLabel;
	TextView cityLabel;
	TextView areaLabel;
	
	
	//预产期标签
	TextView dueDateLabel;
	//预产期
	TextView dueDateValue;
	
	//出生日期标签
	TextView birthdayLabel;
	//出生日期
	TextView birthdayValue;
	
	/**修改和确定按钮*/
	TextView backItem;
	TextView confirmItem;
	TextView closeMenuItem;
	
	/**头像按钮*/
	TextView avatarLabel;
	
	/**提交按钮*/
	TextView submitButton;
	
	/**相机选项*/
	TextView cameraItem;
	
	/**打开相册的选项*/
	TextView galleryItem;
	
	/**取消头像选择的选项*/
	TextView cancelPhotoItem;
	
	/**预产期布局*/
	View dueDateRow;
	
	
	/**选中的出生日期*/
	String selectedDate;
	
	/**获取相机时图片的标记*/
	private int requestCapture = 1;
	
	/**选取相册的标记*/
	private int requestPick = 2;
	
	/**姓名信息*/
	String nameText;
	
	String userID;
	
	JSONObject currentItem;
	
	//省份信息
	String provinceName;
	//城市信息
	String cityName;
	//地区信息
	String areaName;
	
	String captureMode;//判别是否拍照上传头像操作标记
	String pickMode;//判别是否是相册选择图片操作标记
	
	//配置文件"config"---基本信息的编辑记录
	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;
	
	
	TextView provinceValue;
	TextView cityValue;
	TextView areaValue;
	TextView hospitalValue;
	TextView doctorValue;
	
	View birthdayRow;
	View cityRow;
	View areaRow;
	View hospitalRow;
	View doctorRow;
	View provinceRow;
	
	TextView remarkView;
	String dueDateText;
	TextView noteView;
	
	
	/**
	 * 选择出生日期
	 * @param listener
	 */
	private void showBirthdayPicker(OnDateSetListener listener) {
		// 创建日期选择对话框

		if(AppConfig.birthday==null||AppConfig.birthday.equals("")){
			// With no stored birthday, the picker opens on today's date.
			final Calendar calendar = Calendar.getInstance();
			 
			DatePickerDialog picker = new DatePickerDialog(this,
			         listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
			         calendar.get(Calendar.DAY_OF_MONTH));
			picker.show();
		}else{
		String ymd=	AppConfig.birthday;
		Log.i("devlog-----------ymd", ymd);
		String year;
		String month;
		String day;
		// AppConfig.birthday must use the 年月日 form written by BirthdaySetListener. For "1990年5月8日"
		// the splits give year "1990", month "5" and day "8日", and the substring drops the
		// trailing 日 to leave "8".
		year=ymd.split("年")[0];
		month=ymd.split("年")[1].split("月")[0];
		day=ymd.split("年")[1].split("月")[1];
		day=day.substring(0,day.length()-1);
		
		// DatePickerDialog months are zero-based, so month "5" is passed as 4; the string must
		// contain both 年 and 月 for the indexing above to find its parts.
		DatePickerDialog picker = new DatePickerDialog(this,
		         listener, Integer.parseInt(year), Integer.parseInt(month)-1,
		         Integer.parseInt(day));
		picker.show();
		}


	}
	
	
	/**
	 * 选择预产期
	 * @param listener
	 */
	private void showDueDatePicker(OnDateSetListener listener) {
		// 创建日期选择对话框

		if(AppConfig.dueDate==null||AppConfig.dueDate.equals("")){
			// With no stored due date, the picker opens on tomorrow, one day after today.
			final Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			DatePickerDialog picker = new DatePickerDialog(this,
			         listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
			         calendar.get(Calendar.DAY_OF_MONTH));
			picker.show();
		}else{
		String ymd=	AppConfig.dueDate;
		Log.i("devlog-----------ymd", ymd);
		String year;
		String month;
		String day;
		// Parsed exactly like the birthday, so AppConfig.dueDate must use the same 年月日 form.
		year=ymd.split("年")[0];
		month=ymd.split("年")[1].split("月")[0];
		day=ymd.split("年")[1].split("月")[1];
		day=day.substring(0,day.length()-1);
		
		DatePickerDialog picker = new DatePickerDialog(this,
		         listener, Integer.parseInt(year), Integer.parseInt(month)-1,
		         Integer.parseInt(day));
		picker.show();
		}

	}
	
	/**
	 * 上传头像
	 */
	private void uploadPhoto(){
		// Gives host/BabyheartServer/user/uploadheadpic/<userId>: the user id is joined to the
		// pattern before formatting, while the host and the server path fill the two %s slots.
		String url = String.format("%s/%s/user/uploadheadpic/"+AppConfig.userId, AppConfig.serverHost,"BabyheartServer");
		RequestParams params = new RequestParams();
		try {
			
			// A camera or gallery result sets its own flag and clears the other, so the picture
			// taken or picked last is sent. With neither flag set, no picture is added but the
			// request below is still sent.
			if ("xc_uri".equals(pickMode)) {
				// 头像存储路径
				photoPath = AppConfig.appDir +System.currentTimeMillis()+".jpg";
				// The picked file is compressed into a new timestamped .jpg under appDir, and that
				// copy, not the original, is what gets uploaded.
				RecordHelper.compressImage(galleryPath, photoPath);
				params.put("headpic", new File(photoPath));
				AppConfig.pathSuffix="file://" + photoPath;
				// The URI is stored per user: the preferences file is named after userId, or
				// "config" when there is none.
				if(AppConfig.userId!=null){
			        preferences=getSharedPreferences(AppConfig.userId,  
			                Activity.MODE_PRIVATE);  
			        } else {  
			        	preferences=getSharedPreferences("config",  
				                Activity.MODE_PRIVATE);  
			        } 
				preferencesEditor = preferences.edit();
				preferencesEditor.putString("localPhotoPath", AppConfig.pathSuffix);
				preferencesEditor.commit();
				
			} else if("xj_uri".equals(captureMode)){
				// 头像存储路径
				photoPath = AppConfig.appDir +System.currentTimeMillis()+".jpg";
				// Same steps as the gallery branch, starting from the file onActivityResult wrote
				// for the camera shot.
				RecordHelper.compressImage(capturePath, photoPath);
				params.put("headpic", new File(photoPath));
				AppConfig.pathSuffix="file://" + photoPath;
				if(AppConfig.userId!=null){
			        preferences=getSharedPreferences(AppConfig.userId,  
			                Activity.MODE_PRIVATE);  
			        } else {  
			        	preferences=getSharedPreferences("config",  
				                Activity.MODE_PRIVATE);  
			        } 
				preferencesEditor = preferences.edit();
				preferencesEditor.putString("localPhotoPath", AppConfig.pathSuffix);
				preferencesEditor.commit();
			}
			
		} catch (FileNotFoundException e) {
			// If the compressed file is missing, put throws and the rest of the branch (pathSuffix
			// and preferences) is skipped, but the post below still runs.
			e.printStackTrace();
		}
		// Its own client, as it runs beside submitUserInfo (one client's requests share one context).
		new AsyncHttpClient().post(url, params, new ProgressResponseHandler(this));
	}

	/**
	 * Must run before setListeners, which registers clicks on the views found here.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.geren_ziliao);
		
		//进度条
		loadingBar = (ProgressBar)findViewById(R.id.genren_ziliao_loading_bar);
		nameEdit = (EditText) findViewById(R.id.xiugai_ming);

		//省市区列表布局
		provinceRow = findViewById(R.id.xiugai_sheng);
		cityRow = findViewById(R.id.xiugai_shi);
		areaRow = findViewById(R.id.xiugai_qu);
		
		doctorRow = findViewById(R.id.doctorsline);
		hospitalRow = findViewById(R.id.hospitalsline);
		
		//预产期布局
		dueDateRow = findViewById(R.id.information_his_dueDateLabel);
		//预产期值
		dueDateValue = (TextView)findViewById(R.id.information_his_dueDateValue);
		
		
		//出生日期布局
		birthdayRow = findViewById(R.id.xiugai_shengri);
		//出生日期值
		birthdayValue = (TextView)findViewById(R.id.information_his_BrithDayValue);
		
		//头像按钮
		avatarLabel = (TextView)findViewById(R.id.information_bt_photo);
		
		//提交按钮
		submitButton = (TextView)findViewById(R.id.information_bt_submit_button);
		
		//选择出生日期按钮
		 birthdayLabel = (TextView)findViewById(R.id.xiugai_shengri_label);
		//选择预产期按钮
		 dueDateLabel = (TextView)findViewById(R.id.xiugai_yuchanqi_label);
		 
		//选择省
		 provinceLabel = (TextView)findViewById(R.id.xiugai_sheng_label);
		 
		 
		 doctorValue = (TextView)findViewById(R.id.xiugai_yisheng);
		 
		 hospitalValue = (TextView)findViewById(R.id.xiugai_yiyuan);
		
		 provinceValue = (TextView)findViewById(R.id.xiugai_sheng_input);
		 cityLabel=(TextView)findViewById(R.id.xiugai_shi_label);
		 areaLabel=(TextView)findViewById(R.id.xiugai_qu_label);
		 cityValue=(TextView)findViewById(R.id.xiugai_shi_input);
		 areaValue=(TextView)findViewById(R.id.xiugai_qu_input);
		
		
		//头像
		avatarImage = (ImageView)findViewById(R.id.information_item_photo);
		
		
		/**
		 * 头像按钮布局
		 */
		View photoLayout = getLayoutInflater().inflate(R.layout.information_photoitem, null);
		// avatarMenu holds the back, confirm and cancel items; photoMenu, built below, holds
		// camera, gallery and cancel.
		avatarMenu = new PopupWindow(photoLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backItem = (TextView)photoLayout.findViewById(R.id.information_photo_back);
		confirmItem = (TextView)photoLayout.findViewById(R.id.information_photo_confirm);
		closeMenuItem = (TextView)photoLayout.findViewById(R.id.information_photo_cancel);
		
		/**选取头像布局*/
		View photoMenuLayout = getLayoutInflater().inflate(R.layout.information_photoitem_sub, null);
		cameraItem = (TextView)photoMenuLayout.findViewById(R.id.information_photo_camera_button);
		galleryItem = (TextView)photoMenuLayout.findViewById(R.id.information_photo_gallery_button);
		cancelPhotoItem = (TextView)photoMenuLayout.findViewById(R.id.information_photo_cancel_button);
		/**一行中单独备注栏布局*/
		remarkView = (TextView)findViewById(R.id.xiugai_yuchanqi_xuhao);
		
		noteView = (TextView)findViewById(R.id.xiugai_shengri_xuhao);
		
		//选取头像弹窗
		photoMenu = new PopupWindow(photoMenuLayout,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
	}

	/**
	 * Registers this activity as the single click handler for every row and menu item; onClick
	 * tells them apart by view id.
	 */
	@Override
	public void setListeners() {
		avatarLabel.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		
		//选择（头像）的按钮
		cameraItem.setOnClickListener(this);
		galleryItem.setOnClickListener(this);
		
		//设置头像的修改和确定按钮事件（初始化）
		backItem.setOnClickListener(this);
		closeMenuItem.setOnClickListener(this);
		confirmItem.setOnClickListener(this);
		
		//取消按钮
		cancelPhotoItem.setOnClickListener(this);
		
		cityRow.setOnClickListener(this);
		
		areaRow.setOnClickListener(this);
		
		birthdayRow.setOnClickListener(this);
		dueDateRow.setOnClickListener(this);
		provinceRow.setOnClickListener(this);
		hospitalRow.setOnClickListener(this);
		doctorRow.setOnClickListener(this);
	}
	
	/**
	 * Shows the default avatar; onResume may replace it with a local or server image.
	 */
	@Override
	public void initContent() {
		avatarImage.setImageResource(R.drawable.user_default);
	}
	
	/**
	 * 从相册选取
	 */
	public void pickPhoto(){
		// The chosen image's URI comes back in onActivityResult under requestPick (2).
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestPick);
	}
	
	/**
	 * 从相机选取
	 */
	public void takePhoto(){
		// The result arrives in onActivityResult under requestCapture (1).
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, requestCapture);
		
	}
	

	public void submitUserInfo(){
		nameText  = nameEdit.getText().toString().trim();
		// Each field starts empty, so if any encryption step throws, the request still goes out
		// with the remaining values as empty strings.
		String username = "";
		String birthday = "";
		String yuchanqi = "";
		String sign = "";
		String doctorID = "";
		String hospitalID = "";
		RequestParams params=new RequestParams();
		
		// rand is the current time in milliseconds; it is sent as timestamp and also seeds this
		// request's key.
		String rand = Long.toString(new Date().getTime());		
		try {
		    // The key is the first 16 characters of rand encrypted with AppConfig.secretKey, so
		    // each request uses a different key; a result shorter than 16 characters makes
		    // substring throw and leaves every field empty.
		    String skey = CryptoUtil.encrypt(rand, AppConfig.secretKey).substring(0, 16);
			//姓名
			username = CryptoUtil.encrypt(nameText, skey);
			//出生日期
			birthday = CryptoUtil.encrypt(AppConfig.birthday, skey);
			//预产期
			yuchanqi = CryptoUtil.encrypt(AppConfig.dueDate, skey);
			//医生ID
			doctorID = CryptoUtil.encrypt(AppConfig.doctorId, skey);
			//医院ID
			if(AppConfig.hospitalId!=null&&AppConfig.hospitalId.length()>0){
				// Both branches send hospitalId.
				hospitalID =  CryptoUtil.encrypt(AppConfig.hospitalId, skey);
			} else {
				hospitalID =  CryptoUtil.encrypt(AppConfig.hospitalId, skey);
			}
			
			// The signature is the SHA-1 hex of the five ciphertexts joined in a fixed order:
			// name, birthday, due date, hospital, doctor. Changing that order or any one field
			// changes the signature.
			Sha1Digest dig = new Sha1Digest();
			String shabody = username+birthday+yuchanqi+hospitalID+doctorID;
			sign = dig.digestHex(shabody.getBytes("UTF-8"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Sent fields are the five ciphertexts plus rand in plain form; sign covers only the
		// ciphertexts, not the timestamp.
		params.put("username", username);
		params.put("birthday", birthday);
		params.put("yuchanqi", yuchanqi);
		params.put("hospitalid", hospitalID);
		params.put("doctorid", doctorID);
		params.put("timestamp", rand);
		params.put("sign", sign);
		
		// Built the same way as the upload URL, ending in updateinfo/<userId>.
		String submitUserInfoUrl = String.format("%s/%s/user/updateinfo/"+AppConfig.userId, AppConfig.serverHost,"BabyheartServer");
		
	    Log.i("dl-------",submitUserInfoUrl);
		// Posted on the shared httpClient; UsernameUpdateHandler receives the reply.
		httpClient.post(submitUserInfoUrl, params, new UsernameUpdateHandler(this));
	}
	public void loadHospitals(){
		// Province, city and area are placed as plain path segments in that order; a null name is
		// turned into the text "null" by string concatenation.
		String fetchHospitalsUrl = String.format("%s/%s/hospital/list/"+AppConfig.provinceName+"/"+AppConfig.cityName+"/"+AppConfig.areaName, AppConfig.serverHost,"BabyheartServer");
		Log.d("yiyuan", fetchHospitalsUrl);
		httpClient.get(fetchHospitalsUrl, new HospitalListHandler(this));
	}
	public void loadDoctors(){
		// Depends on AppConfig.hospitalId, which Hospital sets when an item is tapped.
		String fetchDoctorsUrl = String.format("%s/%s/doctor/list/" + AppConfig.hospitalId, AppConfig.serverHost,"BabyheartServer"); 
		httpClient.get(fetchDoctorsUrl, new DoctorListHandler(this));
	}
	public void loadUserInfo(){
		String getUserInfoUrl = String.format("%s/%s/user/userinfo/"+AppConfig.userId, AppConfig.serverHost,"BabyheartServer");
		httpClient.get(getUserInfoUrl,new UserInfoHandler(this));
	}
	
	public void calculatePregnancyWeeks(){
		// 获取当前实例
		Calendar dateCurrent = Calendar.getInstance();
		// dateDue starts as a copy of now, so once only its year, month and day are replaced, both
		// calendars share the same time of day and the difference is whole days.
		Calendar dateDue = Calendar.getInstance();
		dateCurrent.setTime(new Date());
		dateDue.setTime(dateCurrent.getTime());

		ChineseDate ymd = ChineseDate.parse(AppConfig.dueDate);
		if(ymd!=null){
		// The parsed month is one-based and Calendar's is zero-based, hence the minus one.
		dateDue.set(Integer.parseInt(ymd.getYear()), Integer.parseInt(ymd.getMonth()) - 1,
					Integer.parseInt(ymd.getDay()));

		// 获取毫秒数并转换成日期差
		long millsCurrent = dateCurrent.getTimeInMillis();
		long millsDue = dateDue.getTimeInMillis();
		// dayDelta is whole days until the due date, truncated toward zero.
		long dayDelta = (millsDue - millsCurrent) / (1000 * 60 * 60 * 24);
		// remainingDays is updated only while the due date is still ahead; otherwise the previous
		// value stays.
		if (dayDelta > 0) {
			AppConfig.remainingDays = new StringBuilder()
					.append(dayDelta).toString();
		}
		// Progress is counted back from 280 days. With 100 days left, 280-100=180 gives 180/7=25
		// weeks and 180%7=5 days, so "孕25周+5天". With 280 or more days left, nothing is set.
		if ((280-dayDelta)>0) {
			AppConfig.pregnancyWeek = "孕" + (280 - dayDelta) / 7 + "周+" + (280 - dayDelta) % 7+"天";
			

		}
		}

		
	}

	/**
	 * Where onActivityResult writes the camera bitmap; uploadPhoto compresses from this file.
	 */
	String capturePath;
	/**
	 * Shared by submitUserInfo and the hospital, doctor and profile loads.
	 */
	AsyncHttpClient httpClient = new AsyncHttpClient();
	
	/**跳转选择页面的Intent*/
	Intent pickerIntent;
	
	/**
	 * File path of the gallery image, read from MediaStore in onActivityResult and compressed by
	 * uploadPhoto.
	 */
	String galleryPath;
	/**
	 * Timestamped copy under AppConfig.appDir that uploadPhoto creates and sends.
	 */
	String photoPath;
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// The typed name is saved first because onResume, which runs after this callback, refills
		// nameEdit from AppConfig.userName.
		AppConfig.userName=nameEdit.getText().toString();
		// Camera and gallery results arrive as RESULT_OK. Every picker activity is started with
		// request code 1, so the branches below tell pickers apart by their result codes 2 to 6,
		// not by request code.
		if(resultCode==Activity.RESULT_OK&&data!=null)
		{
		/**从相册选取被选恶相片时*/
		if(requestCode==requestPick)
		{
			//获取图片Uri
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// The gallery URI is resolved to a file path through the MediaStore DATA column.
			Cursor cursor =  getContentResolver().query(uri, proj, null, null, null);
			cursor.moveToFirst();
			// 得到内存卡中图片路径
			galleryPath = cursor.getString(cursor.getColumnIndex(proj[0]));
			avatarImage.setImageBitmap(BitmapFactory.decodeFile(galleryPath));
			cursor.close();
			pickMode="xc_uri";
			captureMode=null;
		}
		
			//从相机选取被选恶相片时
			else if(requestCode==requestCapture)
			{
				System.out.println(data.getData());
				// With no output URI given, the camera returns only a small bitmap under the
				// "data" extra.
				Bitmap bmp=(Bitmap) data.getExtras().get("data");
				captureMode="xj_uri";
				pickMode=null;
				
				//考虑到手机横屏竖屏拍照时图片旋转90度。所以对图片进行旋转处理
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					showToast("heng");
		            Matrix matrix=new Matrix();  
		            matrix.reset();  //旋转图片
		            matrix.postRotate(90);
					bmp=Bitmap.createBitmap(bmp,0,0,bmp.getWidth(),bmp.getHeight(),matrix,true);
				}
				//显示旋转后的图片
				avatarImage.setImageBitmap(bmp); 
				
				//存储头像
				File dir = new File(Environment.getExternalStorageDirectory()+"/myImage/");
				// Creates myImage under external storage if needed; the camera option is offered
				// only when that storage is mounted.
				dir.mkdirs();
		        
				DateFormat dateFormat=new DateFormat();
		        String file=dateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))+".png";
				
		        capturePath = Environment.getExternalStorageDirectory()+"/myImage/"+file;
		        Toast.makeText(this, capturePath, Toast.LENGTH_SHORT).show();
		        
		        try {
					FileOutputStream out=new FileOutputStream(capturePath);
					// Saved as JPEG at quality 100 to capturePath, the file uploadPhoto later
					// reads.
					bmp.compress(Bitmap.CompressFormat.JPEG,100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**省市区、医院、医生选择结果*/
		else if(resultCode==2&&data!=null){
			//activty（Province）传回
			provinceName=data.getStringExtra("pro");
			// Code 2 comes from Provinces, which also sets AppConfig.provinceId; the name is kept
			// in provinceName so the city row can check it.
			provinceValue.setText(provinceName);
			AppConfig.provinceName=provinceName;
		}else if(resultCode==3&&data!=null){
			//activty（City）传回
			cityName=data.getStringExtra("cityname");
			// cityName is what the area row compares against before opening Area.
			cityValue.setText(cityName);
			AppConfig.cityName=cityName;
		}else if(resultCode==4&&data!=null){
			//activty（Area）传回
			areaName=data.getStringExtra("areaname");
			areaValue.setText(areaName);
			AppConfig.areaName=areaName;
		}
		else if(resultCode==5&&data!=null){
			//activty（Hospital）传回
			hospitalValue.setText(AppConfig.hospitalName);
		}
		else if(resultCode==6&&data!=null){
			//activty（Doctor）传回的doctorValue
			doctorValue.setText(AppConfig.doctorName);
		}
	}

	@Override
	public void onClick(View v) {
		// One switch serves every view registered in setListeners; an id without a case does
		// nothing.
		switch (v.getId()) {
		case R.id.information_bt_photo:

			avatarMenu.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
			avatarMenu.setAnimationStyle(R.style.AnimationPreview);
			break;
			
		case R.id.information_photo_camera_button:
			// The camera shot is written under external storage, so this option needs it
			// mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Clearing headPicName stops onResume from loading the server avatar over the new
				// picture.
				AppConfig.headPicName = null;
				takePhoto();
				photoMenu.dismiss();
			}else{
				Toast.makeText(GeRenZiLiaoActivity.this, "未安装手机内存卡，请选择从相册选择头像", Toast.LENGTH_LONG).show();
			}
			
			break;
			
		case R.id.information_photo_gallery_button:
			// Same reset as the camera option.
			AppConfig.headPicName = null;
			pickPhoto();
			photoMenu.dismiss();
			break;
			
		case R.id.information_photo_cancel_button:
			photoMenu.dismiss();
			break;
			
		case R.id.information_bt_submit_button:
			// Requires a non-blank name and non-empty birthday and due date texts, then sends the
			// avatar upload and the profile post as two independent requests.
			if(!nameEdit.getText().toString().trim().equals("")
					&&!birthdayValue.getText().equals("")
					&&!dueDateValue.getText().equals("")){
				loadingBar.setVisibility(View.VISIBLE);
				uploadPhoto();
				submitUserInfo();
			}else showToast("请填写个人信息");
			break;
			
		case R.id.information_photo_back:
			finish();
			break;
			
		case R.id.information_photo_cancel:
			avatarMenu.dismiss();
			break;
			
		case R.id.information_photo_confirm:
			// Same as submit, except the name is checked without trimming.
			if(!nameEdit.getText().toString().equals("")
					&&!birthdayValue.getText().equals("")
					&&!dueDateValue.getText().equals("")){
				loadingBar.setVisibility(View.VISIBLE);
				uploadPhoto();
				submitUserInfo();
			}else showToast("请填写个人信息");
			break;
			
		case R.id.information_item_photo:
			photoMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			photoMenu.setAnimationStyle(R.style.AnimationPreview);
			break;
		
			
		case R.id.xiugai_shengri:
			// A new listener for each click; it writes into this activity's selectedDate and
			// birthdayValue.
			showBirthdayPicker(new BirthdaySetListener(this));
			break;
			
		case R.id.information_his_dueDateLabel:
		    showDueDatePicker(new ProductDateListener(this));
			break;	
			
	    case R.id.xiugai_shi:
	    		// City opens only if the shown province equals provinceName, which is set only
	    		// when Provinces returned to this activity; a province restored from AppConfig
	    		// alone is not enough.
	    		if(provinceValue.getText().toString().equals(provinceName)){
	    				pickerIntent=new Intent(GeRenZiLiaoActivity.this, City.class); 
	    				startActivityForResult(pickerIntent, 1);
	    		}else {
	    			//提醒信息
	    			showToast("请先重新选择省名");
	    		}
			  break;	
			  
		case R.id.xiugai_qu:
			// Same rule one level down: the shown city must equal the cityName returned to this
			// activity.
			if(cityValue.getText().toString().equals(cityName)){
				pickerIntent=new Intent(GeRenZiLiaoActivity.this, Area.class);
				startActivityForResult(pickerIntent, 1);
		}else {
			//提醒信息
			showToast("请先选择对应省市");
		}
		  break;
	    case R.id.xiugai_sheng:
    //省份列表
    pickerIntent=new Intent(GeRenZiLiaoActivity.this,Provinces.class);
	startActivityForResult(pickerIntent, 1);
	break;
	
		case R.id.hospitalsline:
			// The loading bar is shown while hospitals load; the doctor row does not show it.
			loadingBar.setVisibility(View.VISIBLE);
			loadHospitals();
			break;
			
		case R.id.doctorsline:
			loadDoctors();
			break;
		}
		
	
		
	}
	
	/**
	 * 显示用户基本信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Server avatar URL host/BabyheartServer/upload/<userId>/<headPicName>, used only when no
		// local path is recorded.
		String url=AppConfig.serverHost+"/BabyheartServer/upload/"+AppConfig.userId+"/"+AppConfig.headPicName;
		// A local file URI recorded by uploadPhoto takes precedence over the server copy.
		if(AppConfig.pathSuffix.length()>0){
			// 采用开源的imageloader加载图片到控件
			ImageLoader imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration options = ImageLoaderConfiguration.createDefault(this);
			// ImageLoader is initialised with default settings before each display.
			imageLoader.init(options);
			imageLoader.displayImage(AppConfig.pathSuffix, avatarImage);
		}else if(AppConfig.headPicName !=null){
			// 采用开源的imageloader加载图片到控件
			ImageLoader imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration options = ImageLoaderConfiguration.createDefault(this);
			imageLoader.init(options);
			imageLoader.displayImage(url, avatarImage);
		}
		// Each field is restored from AppConfig only when set, so values chosen in dialogs and
		// pickers reappear after returning from child activities.
		if(AppConfig.userName!=null){
			nameEdit.setText(AppConfig.userName);
		}
		if(AppConfig.birthday!=null){
			birthdayValue.setText(AppConfig.birthday);
		}
		if(AppConfig.dueDate!=null){
			dueDateValue.setText(AppConfig.dueDate);
		}
		if(AppConfig.provinceName!=null){
			provinceValue.setText(AppConfig.provinceName);
		}
		if(AppConfig.cityName!=null){
			cityValue.setText(AppConfig.cityName);
		}
		if(AppConfig.areaName!=null){
			areaValue.setText(AppConfig.areaName);
		}
		if(AppConfig.hospitalName!=null){
			hospitalValue.setText(AppConfig.hospitalName);
		}
	
		if(AppConfig.doctorName!=null){
			doctorValue.setText(AppConfig.doctorName);
		}

	}


}
