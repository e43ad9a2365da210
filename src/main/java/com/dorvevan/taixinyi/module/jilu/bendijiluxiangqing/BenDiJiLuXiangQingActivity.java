/*
 * Shows one stored fetal heart recording. initContent reads the row for
 * AppConfig.currentRecordPath, and loadRecord fills the shared point queue and a fresh
 * MediaPlayer. Playback runs a one-second Timer whose RecordTickTask posts to uiHandler, while
 * refreshWaveDisplay draws points taken from the queue. The upload popup posts through
 * AsyncHttpClient either heart data followed by the sound file, or heart data alone. Separate
 * listener classes handle each reply and update the record's upload state: -1 means heart data was
 * sent, 1 means everything was sent, and anything else means nothing was sent yet. playState keeps
 * playback and upload apart: 1 while uploading blocks play, 2 while playing blocks upload, and the
 * response listeners set it back to 0.
 */
package com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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

public class BenDiJiLuXiangQingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Inclusive heart-rate range drawn in the in-range color; initContent replaces these defaults
	 * from AppConfig.thresholdIndex.
	 */
	int normalHigh = 160;
	int normalLow = 110;
	TextView weekText;
	JunitChartView waveView;
	ImageView waveIcon;
	LinearLayout waveContainer;
	MediaPlayer mediaPlayer;
	SessionRecord record;
	/**
	 * Instance from UploadQueue.getInstance(). loadRecord refills it, and refreshWaveDisplay
	 * removes two points per call, so it must be refilled before a replay.
	 */
	UploadQueue pointQueue;
	/**
	 * True until the chart has received the record's items.
	 */
	boolean pendingDataLoad = true;
	TextView backText;
	ImageView resetButton;
	ImageView playButton;
	ImageView pauseButton;
	AnimationDrawable waveAnimation;
	ImageView cursorView;
	TextView dateText;
	TextView playTimeText;
	TextView heartRateText;
	TextView uploadText;
	/**
	 * Recording length from getCountTime, formatted into the play-time label.
	 */
	long durationMillis;
	TextView durationLabel;

	long playedMillis;

	BenDiJiLuXiangQingHandler uiHandler;
	TimerTask progressTask;
	Timer progressTimer;
	/**
	 * Replaced on every upload and read by the response listeners, which update its message and
	 * dismiss it.
	 */
	ProgressDialog progressDialog;
	RecordDao database;
	MyHorizontalScrollView waveScrollView;
	int playState;

	// {{ 上传文件相关 }}
	private RequestParams buildUploadParams(String heartData, String recordDate,
			String recordSeconds, String fetalAge, String counter,
			String hospitalId, String delivery, String fetusId,
			String contact2nd) {
		// The request carries heart data, date, gestational age and duration, and five more keys
		// are always sent as empty strings.
		RequestParams params = new RequestParams();
		params.put("data", heartData);
		params.put("jiancetime", recordDate);
		params.put("yunzhou", fetalAge);
		params.put("jianceshichang", recordSeconds);
		params.put("chanjianhao", "");
		params.put("yunfuxingming", "");
		params.put("yuchanqi_hf", "");
		params.put("lianxifangshi", "");
		params.put("remark_hf", "");
		return params;
	}

	private void uploadSoundFile(String url, RequestParams params, String soundPath) {
		// The dialog is modal and cannot be cancelled, and it stays in progressDialog so
		// SoundUploadListener can report progress and close it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("上传数据中。。。");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The path goes to the listener so the response updates the row for the file that was
		// actually sent.
		client.post(url, params, new SoundUploadListener(this, soundPath));
	}

	private void showUploadPopup(Context context) {
		// Re-reads the row so the popup reflects upload state written by earlier responses; a row
		// matching AppConfig.currentRecordPath must exist.
		Cursor c = new RecordDao(this).queryTxyByPath(AppConfig.currentRecordPath);
		c.moveToFirst();
		record = RecordHelper.readRecord(c);
		c.close();
		View uploadView = LayoutInflater.from(context).inflate(
				R.layout.popuwind_upload, null);
		TextView nowTV = (TextView) uploadView
				.findViewById(R.id.popuwind_upload_tv_upload_now);
		TextView soundTV = (TextView) uploadView
				.findViewById(R.id.popuwind_upload_tv_upload_t);
		TextView cancelTV = (TextView) uploadView
				.findViewById(R.id.popuwind_upload_tv_cancel);
		PopupWindow p = new PopupWindow(uploadView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p.setAnimationStyle(R.style.Ah);
		// Anchored to the bottom centre of the screen's main layout.
		p.showAtLocation((View) findViewById(R.id.benDiJiLuXiangQing_rl_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		int uploadState = record.getUploadState();
		// The sound entry's action follows this state: 0 starts heart data then sound, and any
		// other value sends the sound only.
		UploadChoiceListener listener = new UploadChoiceListener(this,
				uploadState, p);
		soundTV.setOnClickListener(listener);
		nowTV.setOnClickListener(new UploadNowListener(this, p));
		cancelTV.setOnClickListener(new CancelPopupListener(this, p));

		// -1 means heart data is already sent and only the sound remains: "now" is hidden. 1 means
		// fully uploaded, so both choices are disabled.
		if (uploadState == -1) {
			nowTV.setVisibility(View.INVISIBLE);

			soundTV.setText("上传胎音");
			nowTV.setClickable(false);
		} else if (uploadState == 1) {
			nowTV.setClickable(false);

			soundTV.setClickable(false);
		}
	}

	/**
	 * HeartDataThenTaiyinListener marks the record -1 and then starts the sound upload.
	 */
	final void uploadHeartRecord() {
		// The URL is serverHost, then BabyheartServer/user/uploadjiancedata/, then the user id.
		String url = String.format("%s/%s/user/uploadjiancedata/" + AppConfig.userId,
				AppConfig.serverHost, "BabyheartServer");
		String heartData = RecordHelper.toJson(record.getItems());
		String recordDate = RecordHelper.formatDate(record.getBeginTime());
		String recordSeconds = String.valueOf(record.getCountTime());
		String fetalAge = formatPregnancyAge(record.getBeginTime());
		uploadHeartData(
				url,
				buildUploadParams(heartData, recordDate, recordSeconds,
						fetalAge, "", "", "", "", ""));
	}

	/**
	 * Builds the same request as uploadHeartRecord but posts it through uploadHeartImageData,
	 * whose listener stops after the heart data and starts no sound upload.
	 */
	final void retryHeartUpload() {
		String url = String.format("%s/%s/user/uploadjiancedata/" + AppConfig.userId,
				AppConfig.serverHost, "BabyheartServer");
		String heartData = RecordHelper.toJson(record.getItems());
		String recordDate = RecordHelper.formatDate(record.getBeginTime());
		String recordSeconds = String.valueOf(record.getCountTime());
		String fetalAge = formatPregnancyAge(record.getBeginTime());

		uploadHeartImageData(
				url,
				buildUploadParams(heartData, recordDate, recordSeconds,
						fetalAge, "", "", "", "", ""));
	}

	/**
	 * The value of record.getSoundPath() is used as the sound file's path. If the file is missing, no
	 * request or dialog is started.
	 */
	final void uploadTaiyinSound() {
		try {
			String url = String.format("%s/%s/user/uploadtaiyin/" + AppConfig.userId,
					AppConfig.serverHost, "BabyheartServer");
			RequestParams params = new RequestParams();
			params.put("taiyin", new File(this.record.getSoundPath()));

			Log.i("lxl...log...ShangChuanTaiyin_", url + "");
			uploadSoundFile(url, params, this.record.getSoundPath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same dialog as uploadHeartData; only the response handler differs.
	 */
	public void uploadHeartImageData(String url, RequestParams params) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("上传胎心图像数据中。。。");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new HeartDataUploadListener(this));
	}

	public void uploadHeartData(String url, RequestParams params) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("上传胎心图像数据中。。。");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new HeartDataThenTaiyinListener(this));
	}

	// {{ 界面操作 }}
	void setViewLeftMargin(View view, int leftMargin) {
		// The view must sit in a RelativeLayout, otherwise this cast throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.leftMargin = leftMargin;
		// Setting the params again requests a new layout pass, so the changed margin takes effect
		// on screen.
		view.setLayoutParams(params);
	}

	private void startPlayback() {
		// A cancelled java.util.Timer cannot schedule again, so each start builds a new task and
		// timer. The first tick fires at once, then every 1000 ms.
		progressTask = createProgressTask();
		progressTimer = new Timer();
		progressTimer.schedule(progressTask, 0, 1000);
		waveAnimation.start();
		try {
			// After a pause the player is already prepared, so prepare() throws
			// IllegalStateException in the Paused state. The exception is caught and start()
			// resumes from the paused position.
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	private void pausePlayback() {
		// Reached only from the pause button, which is visible only after play, so the task and
		// timer exist.
		progressTask.cancel();
		progressTimer.cancel();
		mediaPlayer.pause();
		waveAnimation.stop();
	}

	private void pausePlaybackSafely() {
		// Reset can run before any playback, when progressTask is still null; the resulting
		// exception is caught and skips the remaining steps.
		try {
			progressTask.cancel();
			progressTimer.cancel();
			mediaPlayer.pause();
			waveAnimation.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the shared queue with every point, releases the old player and creates a fresh one.
	 * Any failure, including an empty item list, is caught and leaves the display partly updated.
	 */
	void loadRecord(SessionRecord record) {
		// The old player is released and a new one takes the data source, so the next play starts
		// from the beginning.
		this.pointQueue.clear();
		mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			this.dateText
					.setText(RecordHelper.formatDate(record.getBeginTime()));
			mediaPlayer.setDataSource(record.getSoundPath());
			this.durationMillis = record.getCountTime();
			final ArrayList itemList = record.getItems();
			final DataPoint first = (DataPoint) itemList.get(0);
			if (first.getValue() == 0) {
				heartRateText.setText("--");
			} else {
				// Keeps the low 8 bits, so a value stored as the signed byte -106 shows 150.
				int i = 0xFF & first.getValue();
				heartRateText.setText(String.valueOf(i));
			}
			// Both bounds are inclusive: with 110–160, 110 and 160 get the in-range color, while
			// 109 and 161 get dark red.
			if ((first.getValue() >= normalLow)
					&& (first.getValue() <= normalHigh)) {
				heartRateText.setTextColor(0xFF619E43);
			} else {
				heartRateText.setTextColor(getResources().getColor(
						R.color.bg_dark_red));
			}
			// Every item is queued, including the first one just displayed, so playback starts
			// from it.
			this.pointQueue.enqueueAll(itemList);

			if (record.getUploadState() == 1) {
				uploadText.setText("已上传");
				uploadText.setClickable(false);
			} else if (record.getUploadState() == -1) {
				uploadText.setText("上传胎音");
			} else {
				uploadText.setText("上传");
			}
			final String formatDate = RecordHelper
					.formatDate(durationMillis);
			// Shows 00:00, a slash, then formatDate's output from index 14 onward. That output
			// must be at least 14 characters, otherwise substring throws and the catch below takes
			// over.
			playTimeText.setText("00:00" + "/"
					+ formatDate.substring(14));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TimerTask createProgressTask() {
		return new RecordTickTask(this);
	}

	final void refreshWaveDisplay() {
		// Takes two points per call and shows each in turn, so the label ends on the second point,
		// and advance moves the chart once for the pair.
		final DataPoint first = this.pointQueue.poll();
		final DataPoint second = this.pointQueue.poll();

		if (first.getValue() == 0) {
			heartRateText.setText("--");
		} else {
			int i = 0xFF & first.getValue();
			heartRateText.setText(String.valueOf(i));
		}

		if (first.getValue() >= normalLow && first.getValue() <= normalHigh) {
			heartRateText.setTextColor(0xFF619E43);
		} else {
			heartRateText.setTextColor(getResources().getColor(
					R.color.bg_dark_red));
		}
		waveView.setDrawJunitPoint(first);
		if (second.getValue() == 0) {
			heartRateText.setText("--");
		} else {
			int i = 0xFF & second.getValue();
			heartRateText.setText(String.valueOf(i));
		}
		if ((second.getValue() >= normalLow)
				&& (second.getValue() <= normalHigh)) {
			heartRateText.setTextColor(0xFF619E43);
		} else {
			heartRateText.setTextColor(getResources().getColor(
					R.color.bg_dark_red));
		}
		waveView.setDrawJunitPoint(second);
		waveView.advance();
	}

	/**
	 * Gestation days = 280 - days until due date. Example: due date 70 days after time gives 210
	 * days, which reads "孕30周+0天". Returns "" when dueDate does not parse or the result is not
	 * positive.
	 */
	public String formatPregnancyAge(long time) {
		String preg = "";
		Calendar nowDate = Calendar.getInstance();
		Calendar inputDate = Calendar.getInstance();
		nowDate.setTime(new Date(time));
		inputDate.setTime(nowDate.getTime());

		ChineseDate date = ChineseDate.parse(AppConfig.dueDate);
		if (date != null) {
			// parseInt throws NumberFormatException for a non-numeric field, and it is not caught
			// here.
			int year = Integer.parseInt(date.getYear());
			// Calendar months are zero-based, so a due month of 5 becomes 4.
			int month = Integer.parseInt(date.getMonth()) - 1;
			int day = Integer.parseInt(date.getDay());

			// set changes only the date, so both calendars keep the record's time of day and their
			// difference is in whole days.
			inputDate.set(year, month, day);

			long now = nowDate.getTimeInMillis();
			long last = inputDate.getTimeInMillis();
			// Division truncates toward zero. A due date 3 days past gives -3, so 283 days reads
			// 孕40周+3天.
			long daysToDue = (last - now) / 86400000;

			if (280 - daysToDue > 0) {
				long weeks = (280 - daysToDue) / 7;
				long days = (280 - daysToDue) % 7;
				preg = "孕" + weeks + "周" + "+" + days + "天";
			}
		}
		return preg;

	}

	/**
	 * Each step is null-checked so this can run before playback or setup has created every object.
	 */
	final void releaseResources() {
		if (progressTask != null) {
			progressTask.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (pointQueue != null) {
			pointQueue.clear();
		}
		if (waveAnimation != null) {
			waveAnimation.stop();
		}
		if (mediaPlayer != null) {
			// After release() the player cannot be used again; loadRecord would have to create a
			// new one.
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

	// {{ Lifecycle }}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.progressTask != null) {
			this.progressTask.cancel();
		}
		if (this.progressTimer != null) {
			this.progressTimer.cancel();
		}
		// Detaches the chart view from its container before the other resources are released.
		this.waveContainer.removeAllViews();
		releaseResources();
		// DataStore.history is static and outlives this activity, so it is cleared here.
		DataStore.history.clear();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is cleared after the first focus gain, so later focus changes do not hand the
		// chart its data again.
		if (hasFocus && this.pendingDataLoad) {
			this.waveView.setDataList(this.record.getItems());
			this.pendingDataLoad = false;
		}
	}

	// {{ BaseActivity }}
	@Override
	public void initViews() {
		setContentView(R.layout.bendijiluxiangqing);
		weekText = (TextView) findViewById(R.id.app_tv_jianceyunzhou);
		backText = (TextView) findViewById(R.id.benDiJiLuXiangQing_tv_back);
		resetButton = (ImageView) findViewById(R.id.benDiJiLuXiangQing_iv_reset);
		waveScrollView = (MyHorizontalScrollView) findViewById(R.id.benDiJiLuXiangQing_hsv_box);
		waveScrollView.setoff(true);
		cursorView = (ImageView) findViewById(R.id.benDiJiLuXiangQing_iv_label);
		dateText = (TextView) findViewById(R.id.benDiJiLuXiangQing_tv_date);
		playTimeText = (TextView) findViewById(R.id.benDiJiLuXiangQing_tv_playtime);
		durationLabel = (TextView) findViewById(R.id.benDiJiLuXiangQing_tv_duration);
		heartRateText = (TextView) findViewById(R.id.benDiJiLuXiangQing_tv_heart_rate);
		uploadText = (TextView) findViewById(R.id.benDiJiLuXiangQing_tv_upload);
		playButton = (ImageView) findViewById(R.id.benDiJiLuXiangQing_iv_play);
		pauseButton = (ImageView) findViewById(R.id.benDiJiLuXiangQing_iv_pause);
		waveIcon = (ImageView) findViewById(R.id.benDiJiLuXiangQing_iv_wave);
		// The wave icon's drawable must be an AnimationDrawable; playback starts and stops it.
		waveAnimation = (AnimationDrawable) waveIcon.getDrawable();
		waveContainer = (LinearLayout) findViewById(R.id.benDiJiLuXiangQing_ll_box);
		mediaPlayer = new MediaPlayer();
		waveView = new JunitChartView(this);
		pointQueue = UploadQueue.getInstance();
		uiHandler = new BenDiJiLuXiangQingHandler(this);
		database = new RecordDao(this);
	}

	@Override
	public void setListeners() {
		pauseButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		uploadText.setOnClickListener(this);
		playButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {

		// Index 1 raises the lower bound to 120, while 0 and any other value use 110–160.
		switch (AppConfig.thresholdIndex) {// 胎心范围
		case 0:
			normalLow = 110;
			normalHigh = 160;
			break;
		case 1:
			normalLow = 120;
			normalHigh = 160;
			break;
		default:
			normalLow = 110;
			normalHigh = 160;
			break;
		}

		// The gestational-week text comes from the starting intent's jianceyunzhou extra.
		weekText.setText(getIntent().getStringExtra("jianceyunzhou"));

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The chart is 20 screen widths wide inside the horizontal scroller, so a 1080-pixel
		// screen gives 21600 pixels.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				20 * metrics.widthPixels,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.waveContainer.addView(this.waveView, layoutParams);
		// Aligns the cursor image with the chart's left margin.
		setViewLeftMargin(this.cursorView, this.waveView.getMargin());

		Cursor c = new RecordDao(this).queryTxyByPath(AppConfig.currentRecordPath);
		c.moveToFirst();
		record = RecordHelper.readRecord(c);
		c.close();
		waveView.reset();
		// Sends the same handler message as reset, before the record is loaded into queue and
		// player.
		uiHandler.sendEmptyMessage(10);
		loadRecord(record);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.benDiJiLuXiangQing_iv_reset:
			// Returns to idle, rewinds the scroller and cursor, stops the timer and sound, then
			// rebuilds the queue and player from the start through loadRecord.
			playState = 0;
			waveScrollView.scrollTo(0, 0);
			setViewLeftMargin(this.cursorView, this.waveView.getMargin());
			this.uiHandler.sendEmptyMessage(10);
			pausePlaybackSafely();
			playedMillis = 0;
			this.pauseButton.setVisibility(View.GONE);
			this.playButton.setVisibility(View.VISIBLE);
			loadRecord(this.record);

			break;
		case R.id.benDiJiLuXiangQing_iv_play:

			// playState 1 means an upload response is still pending.
			if (playState == 1) {
				showToast("上传胎音中不能播放！");
			} else {

				playState = 2;
				waveScrollView.setoff(false);
				this.pauseButton.setVisibility(View.VISIBLE);
				this.playButton.setVisibility(View.GONE);
				startPlayback();

			}

			break;

		case R.id.benDiJiLuXiangQing_iv_pause:
			this.pauseButton.setVisibility(View.GONE);
			this.playButton.setVisibility(View.VISIBLE);
			pausePlayback();
			break;
		case R.id.benDiJiLuXiangQing_tv_upload:
			// 上传胎心图像的弹框
			if (playState == 2) {
				this.showToast("胎音播放中，不能上传！");
			} else {
				showUploadPopup(this);

				break;
			}

			break;
		case R.id.benDiJiLuXiangQing_tv_back:// 返回
			finish();
			break;
		}
	}
}
