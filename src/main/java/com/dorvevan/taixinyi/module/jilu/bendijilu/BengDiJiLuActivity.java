/*
 * Shows the locally stored recordings in a list. In an edit mode the user can select and delete
 * them, and a chosen recording is uploaded in two steps. onCreate builds the views, the listeners
 * and a RecordListAdapter, and onResume reloads every row from the database through refreshList.
 * Tapping a row's pending or failed button opens showPopup, whose listeners start either the
 * heart-rate data post (uploadRecord or uploadRecordWithProgress) or the sound file post
 * (uploadSoundFile). The callback classes then write the new upload state and reload the list. The
 * adapter and callbacks read and change this activity's selectedItems, deleteButton, recordDao and
 * preferences directly, so those fields are shared state.
 */
package com.dorvevan.taixinyi.module.jilu.bendijilu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing.BenDiJiLuXiangQingActivity;
import com.dorvevan.taixinyi.util.ChineseDate;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.dorvevan.taixinyi.util.ui.MessageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BengDiJiLuActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	ListView listView;
	TextView backButton;//返回
	TextView cancelButton;//取消
	TextView deleteButton;//删除
	TextView editButton;//编辑
	
	
	
	/**
	 * Created in bindListeners; it holds the RecordItem rows that refreshList rebuilds from the
	 * database.
	 */
	RecordListAdapter adapter;
	/**
	 * Used only by RecordListAdapter.clearSelections as its loop variable, so after that call it
	 * points at the last row.
	 */
	RecordItem currentItem;
	/**
	 * Created in initViews and also used by the upload callbacks to write upload states and
	 * renamed paths.
	 */
	RecordDao recordDao;
	private MessageHelper toastHelper;
	/**
	 * Maps a sound file path to the file name the server returned for it. HeartImageUploadCallback
	 * writes these entries, and RecordUploadClickListener reads them to choose between a full
	 * upload and a sound-only upload.
	 */
	public SharedPreferences preferences;
	public Editor preferencesEditor;
	
	/**
	 * Decides what a row tap does: in edit mode it toggles selection, otherwise it opens the
	 * detail screen.
	 */
	private boolean editMode = false;//编辑模式与浏览模式
	RequestParams params = new RequestParams();
	boolean enabled = true;
	/**
	 * Raw list of RecordItem objects. It is filled by onItemClick and the adapter's checkbox
	 * click, and emptied by the adapter's deleteSelected and by the cancel button.
	 */
	ArrayList selectedItems = new ArrayList();//编辑状态下需要删除时用于存储被选中项
	
	//初始化视图
	public void initViews(){
		// Must run before bindListeners, because that method sets listeners on the views found
		// here.
		setContentView(R.layout.bengdijilu_main);
		listView = (ListView) this.findViewById(R.id.listView);
		backButton = (TextView)findViewById(R.id.back_button);//返回
		cancelButton = (TextView)findViewById(R.id.cancel_button);
		deleteButton = (TextView)findViewById(R.id.delete_button);
		editButton = (TextView)findViewById(R.id.edit_button);
		recordDao = new RecordDao(this);//胎音数据库操作工具类
	}
	
	//设置监听器
	public void bindListeners(){
		// The adapter is created here rather than in bindAdapter, so bindAdapter must be called
		// after this method.
		adapter = new RecordListAdapter(this, this);//记录列表的适配器
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		editButton.setOnClickListener(this);//编辑状态；非浏览状态
		cancelButton.setOnClickListener(this);
	}
	//为listView绑定adapter
	public void bindAdapter(){
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this has to precede
		// initViews, which calls setContentView; Android throws otherwise.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = getSharedPreferences("lxl",Activity.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		toastHelper = new MessageHelper();//显示Toast提示信息
		
		
		initViews();
		bindListeners();
		bindAdapter();
	}
	
	
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		try {
			// Reloads the rows every time the screen comes back, so state changes made elsewhere,
			// for example on the detail screen, become visible; any failure is only printed.
			refreshList();//刷新适配器
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//调出上传选择框
	public void showPopup(int position, Context context) {
		//获取当前记录
		RecordItem item = (RecordItem) adapter.getItem(position);
		//根据记录对应的文件地址，从本地数据库中查询该记录
		Cursor cursor=recordDao.queryTxyByPath(item.path); 
		// path holds the record's file path (see createRecordItem), which is the database
		// lookup key.
		cursor.moveToFirst();
		// Reads the full record of the row at the cursor's first position, then closes the cursor
		// before the popup is built.
		SessionRecord txy=  RecordHelper.readRecord(cursor);
		cursor.close();
		
		LayoutInflater layoutInflater 
		  = LayoutInflater.from(context);
		
		View view = layoutInflater.inflate(R.layout.bendijilu_popup, null);
		
		TextView reuploadText = (TextView)view.findViewById(R.id.bendijilu_popup_reupload);
		TextView uploadText = (TextView)view.findViewById(R.id.bendijilu_popup_upload);
		TextView cancelText = (TextView)view.findViewById(R.id.bendijilu_popup_cancel);
		// The popup spans the full width and is anchored to the bottom centre of the root layout.
		final PopupWindow pop = new PopupWindow(view,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	    //设置PopupWindow弹出窗体动画效果
		pop.setAnimationStyle(R.style.AnimationPopup);
		pop.showAtLocation((View) this.findViewById(R.id.bendijilu_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		//根据记录的上传状态，对弹出的选择框的部分按钮状态改变
		if (txy.getUploadState() == 0) {//未上传
			bindRetryClick(txy, reuploadText, pop);//重传
			bindUploadClick(txy, uploadText, pop);//直传胎音
			
		} else if (txy.getUploadState() == -1) {//胎心图像已上传
			reuploadText.setVisibility(Button.INVISIBLE);
			uploadText.setText("上传胎音");
			bindUploadClick(txy, uploadText, pop);//直传胎音
		}
		bindDismissClick(cancelText, pop);//取消
		
		
	}
	/**
	 * Only json, date, time and gestationAge reach the request. The checkup number, name, due
	 * date, contact and remark fields are always posted as empty strings.
	 */
	private RequestParams buildUploadParams(String json, String date, String time, String gestationAge, String checkupNo,String name,String dueDate,String contact,String remark) {
		RequestParams mParams = new RequestParams();
		buildSampleData();
		mParams.put("data", json);
		mParams.put("jiancetime", date);//测量时间
		mParams.put("yunzhou", gestationAge);//孕几星期加几天
		mParams.put("jianceshichang", time);//测量时长
		mParams.put("chanjianhao", "");//产检号
		mParams.put("yunfuxingming", "");//孕妇姓名
		mParams.put("yuchanqi_hf", "");//预产期
		mParams.put("lianxifangshi", "");//联系方式
		mParams.put("remark_hf", "");//备注
		return mParams;
	}


	/**
	 * 将本地数据库里数据转换为RecordItem对象
	 */
	private RecordItem createRecordItem(Cursor cursor) {
		// name is the formatted begin time, durationText the formatted count time, and remark
		// the JSON of the points.
		RecordItem item = new RecordItem(this);
		// Reads the row with readRecordLite, enough for the list fields below; showPopup reads the
		// full record with readRecord when needed.
		SessionRecord record = RecordHelper.readRecordLite(cursor);
		item.timestamp = record.getBeginTime();
		item.name = RecordHelper.formatDate(record.getBeginTime());
		// 1000*60*20 = 1,200,000 ms, i.e. 20 minutes. A shorter recording gets sum -1, and
		// durationText is assigned in both cases by the line after the if/else.
		if (record.getCountTime() >= 1000 * 60 * 20)
			item.durationText = RecordHelper.formatDate(record.getCountTime());
		else
			item.sum = -1;
		item.durationText = RecordHelper.formatDate(record.getCountTime());
		item.path = record.getSoundPath();
		item.uploadState = record.getUploadState();
		item.remark = RecordHelper.toJson(record.getItems());
		return item;
	}

	/**
	 * Returns "" when dueDate does not parse or the day count is not positive. Otherwise it
	 * splits the days by 7, e.g. 45 days gives 孕6周+3天. Non-numeric date parts make parseInt throw
	 * NumberFormatException.
	 */
	public String formatGestationAge(long timestamp) {
		String weekGes="";
		Calendar curDate = Calendar.getInstance();// 采集记录生成的时间
		Calendar birDate = Calendar.getInstance();// 存预产期
		curDate.setTime(new Date(timestamp));
		// birDate starts as a copy of the recording time, so the set call below keeps the
		// recording's hour, minute and second, and the difference comes out in whole days.
		birDate.setTime(curDate.getTime());
		ChineseDate dueDate = ChineseDate.parse(AppConfig.dueDate);//预产期
		if (dueDate != null) {
			int year = Integer.parseInt(dueDate.getYear());
			// Calendar months are zero-based, so a due month of 3 becomes 2.
			int month = Integer.parseInt(dueDate.getMonth()) - 1;
			int day = Integer.parseInt(dueDate.getDay());
			birDate.set(year, month, day);
			long curMilis = curDate.getTimeInMillis();
			long birMilis = birDate.getTimeInMillis();
			//两个日期相差的天数
			long daysToDue = (birMilis - curMilis) / (24L * 3600 * 1000);
			long days = 280L - daysToDue;
			if (days > 0) {
				long weeks = days / 7;
				days = days % 7;
				weekGes="孕" + weeks + "周" + "+" + days + "天";
			}
		}
		return weekGes;
	}

	/**
	 * Only appends rows, so callers must clear the adapter first, as refreshList does.
	 */
	private void loadRecords() {
		Cursor c = RecordHelper.queryUserRecords(this);//查询本地数据库
		while (c.moveToNext()) {//遍历本地数据表中每一条记录
			RecordItem item = createRecordItem(c);
			adapter.addItem(item);
		}
		c.close();
	}

	/**
	 * 重新加载本地记录列表
	 */
	final void refreshList() {
		// Clearing first keeps rows from being duplicated, since loadRecords only appends. The
		// callbacks also call this after changing a record's state.
		adapter.clearItems();//先将原有列表全部清空
		loadRecords();//重新追加列表
		adapter.notifyDataSetChanged();//刷新列表
	}
	
	
	/**
	 * Builds ten points, each with value 170, type 1 and the current time, and returns them as
	 * JSON.
	 */
	private String buildSampleData() {
		ArrayList<DataPoint> points = new ArrayList<DataPoint>();

		for (int i = 0; i < 10; i++) {
			DataPoint point = new DataPoint();
			point.setValue(170);
			point.setType(1);
			point.setTime(System.currentTimeMillis());
			points.add(point);
		}
		return RecordHelper.toJson(points);
	}
	

	final void uploadRecord(final SessionRecord record) {
		// The URL is the server host, then the fixed segment BabyheartServer, then
		// /user/uploadjiancedata/ followed by the user id.
		String url = String.format("%s/%s/user/uploadjiancedata/"+AppConfig.userId, AppConfig.serverHost,
				"BabyheartServer");
		RequestParams mParams = buildUploadParams(RecordHelper
				.toJson(record.getItems()), RecordHelper.formatDate(record
				.getBeginTime()), String.valueOf(record.getCountTime()),
				formatGestationAge(record.getBeginTime()),"","","","","");

		// HeartImageUploadCallback starts uploadSoundFile after a successful reply, so this path
		// uploads both parts.
		uploadHeartImage(url, mParams, record);

	}
	/**
	 * 向服务器发起胎心图像数据上传请求
	 */
	public void uploadHeartImage(String url,RequestParams params,final SessionRecord record){
		// The dialog cannot be cancelled by the user; only the callback dismisses it.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("上传胎心图像数据中。。。");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url,params,new HeartImageUploadCallback(this,dialog,record));
	}
	final void uploadSoundFile(SessionRecord record) {
		try {

			String url = String.format("%s/%s/user/uploadtaiyin/"+AppConfig.userId, AppConfig.serverHost,
					"BabyheartServer");
			RequestParams params = new RequestParams();
			// If the sound file is missing, the put throws FileNotFoundException, which is caught
			// below: no request is sent and no dialog is shown.
			params.put("taiyin", new File(record.getSoundPath()));
			uploadSoundWithDialog(url, params, record.getSoundPath());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void uploadSoundWithDialog(String url, RequestParams params,
			final String recordPath) {
		Log.i("lxl...log...ShangChuanTaiyin", "showDialog...");
		AsyncHttpClient client = new AsyncHttpClient();
		// 60 * 10 * 1000 = 600,000 ms, a ten-minute timeout for the larger sound file.
		client.setTimeout(60 * 10 * 1000);
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("上传胎音数据中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		client.post(url, params, new SoundUploadCallback(this,dialog,recordPath));
		
	}
	/**
	 * Same as uploadHeartImage except for the callback: HeartImageUploadProgressCallback does not
	 * go on to upload the sound file.
	 */
	public void uploadHeartImageWithProgress(String url,RequestParams params,final SessionRecord record){
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("上传胎心图像数据中。。。");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url,params,new HeartImageUploadProgressCallback(this,dialog,record));
	}
	/**
	 * Used by the popup's retry option; it builds the same request as uploadRecord.
	 */
	final void uploadRecordWithProgress(final SessionRecord record) {
		String url = String.format("%s/%s/user/uploadjiancedata/"+AppConfig.userId, AppConfig.serverHost,
				"BabyheartServer");
		RequestParams mParams = buildUploadParams(RecordHelper
				.toJson(record.getItems()), RecordHelper.formatDate(record
				.getBeginTime()), String.valueOf(record.getCountTime()),
				formatGestationAge(record.getBeginTime()),"","","","","");
		uploadHeartImageWithProgress(url, mParams, record);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_button://返回按钮点击事件
			finish();
			break;
		// Enters edit mode by hiding edit and back, showing delete and cancel, and marking every
		// row to show its checkbox.
		case R.id.edit_button://编辑按钮点击事件
			editMode = true;
			v.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			adapter.showCheckboxes();
			adapter.refresh();
			cancelButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			
			break;
		case R.id.delete_button://删除按钮点击事件
			// With nothing selected, only a toast appears and the screen stays in edit mode.
			if (selectedItems.size() == 0) {//如果没有选择任何记录
				showToast("请选中要删除的数据");
			} else {
				// Each selected path is removed through RecordHelper. deleteSelected then removes
				// the same paths through recordDao, clears selectedItems and resets the delete
				// label, so it must run after this loop.
				for (int i = 0; i < selectedItems.size(); i++) {
					RecordItem deleteItem = (RecordItem) selectedItems.get(i);
					RecordHelper.deleteRecord(this, deleteItem.path);
				}
				adapter.deleteSelected();
				adapter.hideCheckboxes();
				refreshList();//刷新列表
				v.setVisibility(View.GONE);//隐藏删除按钮
				editButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				backButton.setVisibility(View.VISIBLE);
				editMode = false;//从编辑状态切换到浏览状态
			}
			
			break;
		// Leaves edit mode without deleting: the buttons are restored, every row's selected flag
		// is reset, checkboxes are hidden and selectedItems is emptied.
		case R.id.cancel_button://取消按钮点击事件
			editMode = false;
			deleteButton.setText(getResources().getString(R.string.delete));
			deleteButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			
			adapter.clearSelections();
			adapter.refresh();
			adapter.hideCheckboxes();
			selectedItems.clear();
			deleteButton.setText(getResources().getString(R.string.delete));
			break;
		default:
			break;
		}
		
		
	
	}

	private void bindDismissClick(TextView cancelText, final PopupWindow pop) {
		cancelText.setOnClickListener(new PopupDismissListener(this, pop));
		
	}

	private void bindUploadClick(SessionRecord record, TextView uploadText,
			final PopupWindow pop) {
		// RecordUploadClickListener decides between a full upload and a sound-only upload.
		uploadText.setOnClickListener(new RecordUploadClickListener(this, record, pop));
	}

	private void bindRetryClick(SessionRecord record, TextView reuploadText,
			final PopupWindow pop) {
		reuploadText.setOnClickListener(new RecordRetryClickListener(this, record, pop));
	}

	/**
	 * Every toast on this screen, including those from the adapter and callbacks, goes through
	 * this method.
	 */
	public final void showToast(String message) {
		toastHelper.showToast(BengDiJiLuActivity.this, message);
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		RecordItem item = (RecordItem) adapter.getItem(position);
		// Same 0/1 toggle on selected as the row checkbox in RecordListAdapter.
		if(editMode){
			if(item.selected==1){
				item.selected = 0;
				selectedItems.remove(item);
			}else{
				item.selected = 1;
				selectedItems.add(item);
			}
			// Adds the current selection count in parentheses to the delete label.
			deleteButton.setText(getResources().getString(R.string.delete) + "(" + selectedItems.size() + ")");
			adapter.refresh();
			showToast("已选择"+selectedItems.size()+"条记录");
		}else{
		// The chosen path is passed on through AppConfig.currentRecordPath; the gestational age
		// goes in the jianceyunzhou extra.
		AppConfig.currentRecordPath = item.path;
		 // The gestational age is computed from the row's begin time with formatGestationAge.
		 Intent intent=new Intent(BengDiJiLuActivity.this,BenDiJiLuXiangQingActivity.class);
		 intent.putExtra("jianceyunzhou", formatGestationAge(item.timestamp));
		 startActivity(intent);
		}
		
	}
	

}
