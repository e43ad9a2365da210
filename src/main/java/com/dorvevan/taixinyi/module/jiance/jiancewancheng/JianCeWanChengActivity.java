/*
 * Shows the latest saved monitoring session: initContent reads the newest record, loadRecord fills
 * the shared point queue, the heart-rate text and a fresh MediaPlayer, and onWindowFocusChanged
 * hands the full point list to the chart once. Play starts a one-second Timer whose
 * PlaybackTickTask posts to PlaybackHandler, which advances the clock and calls drawHeartPoints
 * until the record's length is reached while the audio plays. The save button opens a popup whose
 * listeners send the heart data and/or the audio file through AsyncHttpClient, and the two upload
 * callbacks update the database, recordType and the button text. uploadStatus keeps playback and
 * uploading apart: each refuses to start while the other is marked active.
 */
package com.dorvevan.taixinyi.module.jiance.jiancewancheng;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.util.ChineseDate;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.bluetooth_.JunitChartView;
import com.dorvevan.taixinyi.util.bluetooth_.MyHorizontalScrollView;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.chart.DataStore;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.dorvevan.taixinyi.util.model.UploadQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 *	显示监测结果，可播放胎音并上传监测数据
 */
public class JianCeWanChengActivity extends BaseActivity implements View.OnClickListener{


	/**
	 * Shared with HeartImageUploadCallback, which updates its progress text and dismisses it; a
	 * new dialog replaces it on every image upload.
	 */
	ProgressDialog progressDialog;
	JunitChartView junitChartView;
	ImageView pauseButton;
	TextView heartRateText;
	ImageView waveMarker;
	ImageView heartImage;
	TextView uploadText;
	LinearLayout waveContainer;
	ImageView playButton;
	TextView backButton;
	TextView timeText;
	
	PlaybackHandler handler;
	/**
	 * Shared instance from UploadQueue.getInstance holding the points not yet drawn, consumed two
	 * per playback tick.
	 */
	UploadQueue pointQueue;
	MyHorizontalScrollView waveScroll;
	ImageView resetButton;
	MediaPlayer player;
	/**
	 * Record length from getCountTime, handled as milliseconds: PlaybackHandler compares it in
	 * whole seconds with elapsedTime.
	 */
	long totalDuration;
	/**
	 * Playback clock in milliseconds, advanced by 1000 per tick and set back to 0 on reset and at
	 * the end.
	 */
	long elapsedTime;
	TextView dateText;

	TimerTask tickTask;
	Timer timer;
	TextView labelText;
	SessionRecord currentRecord;
	RecordDao recordDao;
	AnimationDrawable heartAnimation;
	
	// 已上传状态：0，未上传；1，已上传胎心图像；2，已上传胎音。
	int recordType;
	/**
	 * True until the first window focus gain has handed the record's points to the chart.
	 */
	boolean pendingLoad = true;

	/**	当前状态：0，空闲；1，上传中；2，播放胎音中。*/
	int uploadStatus;
	
	/**
	 * Inclusive normal range: with 110 to 160, rates 109 and 161 are shown in end_color while 110
	 * and 160 are green.
	 */
	int normalMinRate = 110;
	int normalMaxRate = 160;



	/** 根据设置确定正常胎心范围，并加载最新的监测记录*/
	@Override
	public void initContent() {
		// Index 1 raises the lower bound to 120; 0 and every other value give 110 to 160.
		switch (AppConfig.thresholdIndex) {
		case 0:
			normalMinRate = 110;
			normalMaxRate = 160;
			break;
		case 1:
			normalMinRate = 120;
			normalMaxRate = 160;
			break;

		default:
			normalMinRate = 110;
			normalMaxRate = 160;
			break;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// The chart is 20 screen widths wide inside the scrolling container, e.g. 21600 px on a
		// 1080 px screen.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width * 20,
				ViewGroup.LayoutParams.MATCH_PARENT);
		waveContainer.addView(junitChartView, params);

		// The marker starts at the chart's left margin, the same position reset restores.
		setLeftMargin(waveMarker, junitChartView.getMargin());

		// 获取最新的一条记录！
		Cursor cursor = RecordHelper.queryLatestRecord(this);
		cursor.moveToLast();
		currentRecord = RecordHelper.readRecord(cursor);
		cursor.close();
		// Clears the chart before loadRecord refills the queue; the full point list reaches the
		// chart only later, in onWindowFocusChanged.
		junitChartView.reset();
		loadRecord(currentRecord);
	}


	/**
	 * The view must sit in a RelativeLayout, since its layout params are cast to
	 * RelativeLayout.LayoutParams.
	 */
	void setLeftMargin(View view, int margin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.leftMargin = margin;
		view.setLayoutParams(params);
	}

	/** 加载监测数据*/
	void loadRecord(SessionRecord record) {
		// Clear the queue!
		pointQueue.clear();
		// A new player replaces the released old one on every load, including after reset and after
		// playback ends. getSoundPath() holds the audio file path here.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			// Any exception from here on, such as a bad path or an empty point list at get(0), is
			// only logged, leaving the queue empty and the time text unchanged.
			dateText.setText(RecordHelper.formatDate(record.getBeginTime()));
			player.setDataSource(record.getSoundPath());
			totalDuration = record.getCountTime();
			ArrayList<DataPoint> list = record.getItems();
			DataPoint dataPoint = list.get(0);
			// The first point sets the initial display; a rate of 0 shows "--" and, being below
			// normalMinRate, is also colored end_color.
			if (dataPoint.getHeartRate() == 0) {
				heartRateText.setText("--");

			} else {
				// Only the low 8 bits are shown, e.g. 300 would show 44, while the range check
				// below uses the unmasked value.
				heartRateText.setText((dataPoint.getHeartRate() & 0xff) + "");
			}
			if (dataPoint.getHeartRate() < normalMinRate
					|| dataPoint.getHeartRate() > normalMaxRate) {
				heartRateText
				.setTextColor(getResources().getColor(R.color.end_color));
			} else {
				// Opaque green in ARGB for in-range rates.
				heartRateText.setTextColor(0xFF619E43);
			}

			// 将监测点数据放入数据监测队列中
			pointQueue.enqueueAll(list);
			String totalFormat = RecordHelper.formatDate(totalDuration);
			// The clock starts at zero; the total is cut at index 14 of the formatted string, the
			// same cut PlaybackHandler applies to both halves.
			timeText.setText("00:00/" + totalFormat.substring(14));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 上传按钮上的弹窗*/
	private void showUploadPopup(Context context) {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.popup_upload, null);
		TextView imageAndTaiyinButton = (TextView) popView
				.findViewById(R.id.uploadImageandTaiyin);
		TextView imageButton = (TextView) popView.findViewById(R.id.uploadImage);
		TextView cancelButton = (TextView) popView.findViewById(R.id.cancel);

		final PopupWindow popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation((View) findViewById(R.id.jiancewancheng_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setAnimationStyle(R.style.AnimBottom);

		// recordType 1 leaves only a sound-only upload; 2 binds no upload action, so only cancel
		// responds; 0 or any other value offers both entries.
		if (recordType == 1) {
			// 隐藏上传胎心图象和胎音数据
			imageAndTaiyinButton.setVisibility(View.INVISIBLE);
			// 设置为上传胎音数据
			imageButton.setText("上传胎音");
			// 专门上传胎音数据
			imageButton.setOnClickListener(new UploadSoundClickListener(this, popupWindow));

		} else if (recordType == 2) {
			// 已全部上传，不再设置上传操作
		} else {
			// imageButton calls uploadHeartDataAndSound (type 0, image then sound), while
			// imageAndTaiyinButton calls uploadHeartData (type 1, image only).
			imageButton.setOnClickListener(new UploadDataClickListener(this, popupWindow));
			imageAndTaiyinButton.setOnClickListener(new UploadDataAndSoundClickListener(this, popupWindow));
		}
		// Cancel only dismisses, in every recordType case.
		cancelButton.setOnClickListener(new DismissPopupClickListener(this, popupWindow));
	}

	/** 只上传胎心图像（上传类型 1）*/
	final void uploadHeartData() {
		// Built as serverHost, then "/BabyheartServer/user/uploadjiancedata/", then
		// AppConfig.userId.
		String uploadUrl = String.format("%s/%s/user/uploadjiancedata/" + AppConfig.userId,
				AppConfig.serverHost, "BabyheartServer");
		String dataJson = RecordHelper.toJson(currentRecord.getItems());
		RequestParams params = buildUploadParams(
				dataJson,
				RecordHelper.formatDate(currentRecord.getBeginTime()),
				String.valueOf(currentRecord.getCountTime()),
				getPregnancyWeeks(currentRecord.getBeginTime()),
				"", 
				"",
				"",
				"",
				"");
		// Type 1: the callback finishes after the image and does not start the audio upload.
		uploadHeartImage(uploadUrl, params, 1);
	}

	/** 上传胎心图像，成功后再上传胎音（上传类型 0）*/
	final void uploadHeartDataAndSound() {
		String uploadUrl = String.format("%s/%s/user/uploadjiancedata/" + AppConfig.userId,
				AppConfig.serverHost, "BabyheartServer");
		String dataJson = RecordHelper.toJson(currentRecord.getItems());
		// Same payload as uploadHeartData; only the upload type passed below differs.
		RequestParams params = buildUploadParams(
				dataJson, 
				RecordHelper.formatDate(currentRecord.getBeginTime()),
				String.valueOf(currentRecord.getCountTime()),
				getPregnancyWeeks(currentRecord.getBeginTime()), 
				"", 
				"",
				"",
				"",
				"");
		// Type 0: on success HeartImageUploadCallback calls uploadFetalSoundFile, which sends the
		// possibly renamed audio file.
		uploadHeartImage(uploadUrl, params, 0);
	}

	/** 上传图象，uploadType 为 0 时上传成功后继续上传胎音*/
	public void uploadHeartImage(String requestUrl, RequestParams params, final int uploadType) {
		// Kept in the field because HeartImageUploadCallback reads activity.progressDialog; it is
		// not cancelable, so it stays until the callback dismisses it on any outcome.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("上传胎心图像数据中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(requestUrl,
				params, new HeartImageUploadCallback(this, uploadType));
	}

	/**
	 * Fills four fields from the data, start time, length and week arguments; the other five
	 * server fields are always sent as empty strings.
	 */
	private RequestParams buildUploadParams(String dataJson, String dateTime,
			String duration, String pregnancyWeek, String time, String date,
			String mark, String remark, String vrNumber) {
		RequestParams params = new RequestParams();
		params.put("jiancetime", dateTime);
		params.put("yunzhou", pregnancyWeek);
		params.put("jianceshichang", duration);
		params.put("data", dataJson);
		params.put("chanjianhao", "");
		params.put("yunfuxingming", "");
		params.put("yuchanqi_hf", "");
		params.put("lianxifangshi", "");
		params.put("remark_hf", "");
		return params;
	}

	/** 上传胎音数据*/
	final void uploadFetalSoundFile() {
		try {
			// 只上传胎音数据
			String uploadUrl = String.format("%s/%s/user/uploadtaiyin/" + AppConfig.userId,
					AppConfig.serverHost, "BabyheartServer");
			RequestParams params = new RequestParams();
			// put(File) can throw FileNotFoundException; if it does, only the stack trace is
			// logged and no dialog or request starts.
			File file = new File(currentRecord.getSoundPath());
			params.put("taiyin", file);

			// After a successful image upload this path may already be the server-named file from
			// the rename.
			uploadFetalSound(uploadUrl, params, currentRecord.getSoundPath());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void uploadFetalSound(String uploadUrl, RequestParams params, final String recordPath) {
		// A local dialog, not progressDialog, handed to FetalSoundUploadCallback, which updates
		// and closes it; it is not cancelable, so the screen waits for the result.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("上传胎音数据中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(uploadUrl, params, new FetalSoundUploadCallback(this, dialog, recordPath));
	}

	final void releaseResources() {
		// Called by PlaybackHandler at the end of playback and by onDestroy; the player is
		// released but the field keeps it, so loadRecord must build a new one before playing
		// again.
		if (tickTask != null) {
			tickTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		if(pointQueue != null){
			pointQueue.clear();
		}
		if(heartAnimation != null){
			heartAnimation.stop();
		}
		if(player != null){
			player.stop();
			player.release();
		}
	}

	/** 播放按钮*/
	private void startPlayback() {
		// A fresh task and Timer each time, since cancelled ones cannot be reused; the first tick
		// fires at once, then every 1000 ms, each posting message 0 to handler.
		tickTask = createTickTask();
		timer = new Timer();
		timer.schedule(tickTask, 0, 1000);

		heartAnimation.start();
		try {
			// Prepares the player loaded by loadRecord; an IllegalStateException or IOException is
			// only logged, and the timer and animation already started keep running.
			player.prepare();
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void pausePlayback() {
		// Expects startPlayback to have set tickTask and timer; the player is paused, not
		// released, and uploadStatus stays 2, so uploading is still refused while paused.
		tickTask.cancel();
		timer.cancel();
		player.pause();
		heartAnimation.stop();
	}

	private void stopPlayback() {
		// The try lets reset be pressed before any playback, when tickTask is still null or the
		// player was never started; an exception is logged and the later calls in the block are
		// skipped.
		try {
			tickTask.cancel();
			timer.cancel();
			player.pause();
			
			heartAnimation.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TimerTask createTickTask() {
		return new PlaybackTickTask(this);
	}


	/** 绘制心电图像*/
	final void drawHeartPoints() {
		// Takes two points per one-second tick, so the chart advances two samples per second of
		// playback; if fewer than two remain, nothing is drawn.
		DataPoint firstpoint = pointQueue.poll();
		DataPoint secondpoint = pointQueue.poll();

		if (firstpoint != null && secondpoint != null) {
			if (firstpoint.getHeartRate() == 0) {
				heartRateText.setText("--");
			} else {
				heartRateText.setText((firstpoint.getHeartRate() & 0xff) + "");
			}
			
			if (firstpoint.getHeartRate() < normalMinRate
					|| firstpoint.getHeartRate() > normalMaxRate) {
				heartRateText
				.setTextColor(getResources().getColor(R.color.end_color));
			} else {
				heartRateText.setTextColor(0xFF619E43);
			}
			junitChartView.setDrawJunitPoint(firstpoint);

			// The second point's rate overwrites the text set above, so the label ends on the
			// later sample.
			if (secondpoint.getHeartRate() == 0) {
				heartRateText.setText("--");
			} else {
				heartRateText.setText((secondpoint.getHeartRate() & 0xff) + "");
			}
			
			if (secondpoint.getHeartRate() < normalMinRate
					|| secondpoint.getHeartRate() > normalMaxRate) {
				heartRateText
				.setTextColor(getResources().getColor(R.color.end_color));
			} else {
				heartRateText.setTextColor(0xFF619E43);
			}
			junitChartView.setDrawJunitPoint(secondpoint);
			junitChartView.advance();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (tickTask != null) {
			tickTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		// Removes the chart, then releaseResources stops the player, timer and animation and
		// clears the shared queue; the shared static DataStore.history is cleared too.
		waveContainer.removeAllViews();
		releaseResources();
		DataStore.history.clear();
	}

	/** 获取当前的孕期*/
	public String getPregnancyWeeks(long time) {
		// Empty when the due date does not parse or when the computed pregnancy day count is not
		// positive.
		String weekText = "";
		int weeks = 0;
		int days = 0;
		Calendar fromDate = Calendar.getInstance();
		Calendar toDate = Calendar.getInstance();
		fromDate.setTime(new Date(time));
		// toDate copies the record time, so after set() below it keeps the record's time of day
		// and only the date becomes the due date.
		toDate.setTime(fromDate.getTime());

		ChineseDate cd = ChineseDate.parse(AppConfig.dueDate);

		if (cd != null) {
			// Calendar months are zero-based, hence the minus one.
			toDate.set(Integer.parseInt(cd.getYear()),
					Integer.parseInt(cd.getMonth()) - 1,
					Integer.parseInt(cd.getDay()));
			long from = fromDate.getTimeInMillis();
			long to = toDate.getTimeInMillis();
			// 预产期距离现在的天数
			long daysToDueDate = (to - from) / (1000 * 60 * 60 * 24);
			// 怀孕过有多少天了
			long pregnancyDays = 280 - daysToDueDate;
			// The day difference truncates toward zero; due 40 days after the record gives 240
			// days, shown as 孕34周+2天, 3 days past due gives 283, 孕40周+3天, and more than 280 days
			// before due gives empty.
			if (pregnancyDays > 0) {
				weeks = (int) (pregnancyDays / 7);
				days = (int) (pregnancyDays % 7);
				weekText = "孕" + weeks + "周+" + days + "天";
			} else {
				weekText = "";
			}
		}
		return weekText;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first gain of focus hands the full point list to the chart; later focus changes
		// leave the chart as playback left it.
		if (hasFocus && pendingLoad) {
			junitChartView.setDataList(currentRecord.getItems());
			pendingLoad = false;
		}
	}


	@Override
	public void initViews() {
		setContentView(R.layout.activity_jiancewancheng);
		backButton = (TextView) findViewById(R.id.title_btn_left);
		backButton.setText("监测");
		resetButton = (ImageView) findViewById(R.id.reset_button);
		waveScroll = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		waveScroll.setoff(true);
		waveMarker = (ImageView) findViewById(R.id.wavemarker);
		dateText = (TextView) findViewById(R.id.datetime);
		timeText = (TextView) findViewById(R.id.time);
		labelText = (TextView) findViewById(R.id.xinlvTextText);

		heartRateText = (TextView) findViewById(R.id.xinlvText);
		uploadText = (TextView) findViewById(R.id.save_button);

		playButton = (ImageView) findViewById(R.id.play_button);
		pauseButton = (ImageView) findViewById(R.id.pause_button);
		heartImage = (ImageView) findViewById(R.id.heart_image);
		// The heart image's drawable must be an AnimationDrawable; play starts it and pause or
		// stop halt it.
		heartAnimation = (AnimationDrawable) heartImage.getDrawable();

		waveContainer = (LinearLayout) findViewById(R.id.wave_container);

		junitChartView = new JunitChartView(this);

		// Shared instance; loadRecord clears it before filling it with the current record's
		// points.
		pointQueue = UploadQueue.getInstance();
		// Created on the thread running initViews, so its messages, including ticks posted from
		// the Timer thread, are handled on that thread.
		handler = new PlaybackHandler(this);
		recordDao = new RecordDao(this);

	}

	@Override
	public void setListeners() {
		pauseButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		uploadText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_button:
			// The scroll flag is cleared before the upload check, so it changes even when playback
			// is refused.
			waveScroll.setoff(false);
			// Playback is refused during any upload; otherwise status 2 blocks uploads until reset
			// or the end of playback sets it back to 0.
			if (uploadStatus == 1) {
				showToast("上传胎音中不能播放！");
			} else {
				uploadStatus = 2;
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				startPlayback();
			}

			break;
		case R.id.pause_button:
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			pausePlayback();
			break;
		// The scroll and marker return to the start, message 10 clears the handler's follow
		// counters, playback stops, the clock returns to 0 and loadRecord builds a new player and
		// refills the queue, so the next play starts from the beginning.
		case R.id.reset_button:
			waveScroll.scrollTo(0, 0);
			uploadStatus = 0;
			setLeftMargin(waveMarker, junitChartView.getMargin());
			handler.sendEmptyMessage(10);
			stopPlayback();
			elapsedTime = 0;
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			loadRecord(currentRecord);
			break;
		case R.id.save_button:
			// Uploads are refused while the status is 2, which also covers paused playback.
			if (uploadStatus == 2) {
				showToast("胎音播放中，不能上传！");
			} else {
				showUploadPopup(JianCeWanChengActivity.this);
			}
			break;
		case R.id.title_btn_left:
			// Selects tab 2 before returning to MainActivityGroup, then finishes this screen.
			MainActivityGroup.selectedTab = 2;
			startActivity(new Intent(JianCeWanChengActivity.this,MainActivityGroup.class));
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the title back button, then still passes the event to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// response when the KeyEvent is the BACK key
			MainActivityGroup.selectedTab = 2;
			startActivity(new Intent(JianCeWanChengActivity.this,MainActivityGroup.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
