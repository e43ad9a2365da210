/*
 * Shows one stored fetal heart-rate record: a wide scrolling chart, the current rate coloured
 * against a low and a high limit, playback of the recorded sound, a download of the sound file and
 * the ask-doctor state. initViews binds the views and creates the player, point queue, handler and
 * downloader. initContent then loads the record from AppConfig.currentWrapper into them. Playback
 * needs dataReady; without it, a tap stores pendingAction and loadJianceData fetches the points,
 * and JianceDataHandler finishes the action. During playback a timer posts message 0 each second,
 * and download callbacks post messages to the handler.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.jiance.wenyisheng.WenYiShengActivity;
import com.dorvevan.taixinyi.module.jilu.YiShengHuiFu;
import com.dorvevan.taixinyi.util.AudioDownloader;
import com.dorvevan.taixinyi.util.DownloadListener;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.bluetooth_.JunitChartView;
import com.dorvevan.taixinyi.util.bluetooth_.MyHorizontalScrollView;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.dorvevan.taixinyi.util.model.UploadQueue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class YunDuanJiLuXaingQingActivity extends BaseActivity implements
		View.OnClickListener, DownloadListener {
	ProgressDialog progressDialog;
	TextView closeButton;
	ImageView resetButton;
	TextView titleText;
	TextView dateText;

	TextView timeText;

	ImageView playButton;

	ImageView pauseButton;

	ImageView heartImage;

	TextView heartRateText;

	LinearLayout chartContainer;

	JunitChartView curveView;

	MyHorizontalScrollView scrollView;

	ImageView cursorView;

	TextView askDoctorButton;

	TextView replyView;

	TextView downloadButton;
	
	@Override
	public void initViews() {
		setContentView(R.layout.yudu_jilu_xaingqing_main);
		titleText = (TextView) findViewById(R.id.top_title);
		closeButton = (TextView) findViewById(R.id.close);
		resetButton = (ImageView) findViewById(R.id.reset);
		scrollView = (MyHorizontalScrollView) findViewById(R.id.hsv);
		// Starts with setoff(true); both play paths switch it to setoff(false) right before
		// startPlayback().
		scrollView.setoff(true);
		cursorView = (ImageView) findViewById(R.id.cursor);
		curveView = new JunitChartView(this);
		dateText = (TextView) findViewById(R.id.with_ear);
		timeText = (TextView) findViewById(2131361905);
		heartRateText = (TextView) findViewById(R.id.speed_shuzhi);
		askDoctorButton = (TextView) findViewById(R.id.ask_doctor);
		downloadButton = (TextView) findViewById(R.id.bt_baocun);
		replyView = (TextView) findViewById(R.id.reply);
		infoView = (TextView) findViewById(R.id.text_info);
		playButton = (ImageView) findViewById(R.id.play);
		pauseButton = (ImageView) findViewById(R.id.pause);
		lineView = findViewById(R.id.line);
		heartImage = (ImageView) findViewById(R.id.img_heart);
		// The img_heart drawable must be an AnimationDrawable, or this cast throws.
		heartAnim = (AnimationDrawable) heartImage.getDrawable();
		chartContainer = (LinearLayout) findViewById(R.id.to_curve);
		// loadRecord, startPlayback and refreshHeartRate use these objects, so initContent can
		// only run after initViews.
		mediaPlayer = new MediaPlayer();
		pointQueue = UploadQueue.getInstance();
		handler = new RecordDetailHandler(this);
		downloader = new AudioDownloader();
	}

	/**
	 * The view's layout params must be RelativeLayout.LayoutParams, so the view has to sit in a
	 * RelativeLayout or the cast throws.
	 */
	void setViewLeftMargin(View view, int margin) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.leftMargin = margin;
		view.setLayoutParams(params);
	}

	/**
	 * Resets playback from the record: the queue is cleared, the first point is shown, the queue is
	 * refilled, the old player is released and a new one uses getSoundPath() (or, with no local copy, the
	 * cloud sound URL) as its data source. Any exception, such as an empty item list, is only logged
	 * and skips the remaining steps.
	 */
	void loadRecord(SessionRecord record) {
		pointQueue.clear();
		// A released MediaPlayer cannot be reused, so a fresh one is created. It starts in the
		// idle state, where setDataSource below is allowed.
		mediaPlayer.release();
		mediaPlayer = new MediaPlayer();
		try {
			dateText.setText(RecordHelper.formatDate(record.getBeginTime()));
			totalDuration = record.getCountTime();
			ArrayList<DataPoint> dataList = (ArrayList<DataPoint>) record
					.getItems();
			DataPoint d = dataList.get(0);
			if (d.getHeartRate() == 0) {
				heartRateText.setText("--");
			} else {
				// Only the low 8 bits are shown: 140 prints 140, and -116 also prints 140.
				heartRateText.setText(String.valueOf(d.getHeartRate() & 0xff));
			}
			// The colour test uses the raw value. With limits 110 and 160, 109 or 161 is red, and
			// 110 to 160 uses 0xff619e43.
			if (d.getHeartRate() < lowLimit || d.getHeartRate() > highLimit) {
				heartRateText.setTextColor(getResources().getColor(R.color.red));
			} else {
				heartRateText.setTextColor(0xff619e43);
			}
			pointQueue.enqueueAll(dataList);
			String timeString = RecordHelper.formatDate(totalDuration);
			// Elapsed time starts at 00:00. The total keeps the formatted duration from character
			// 14 on, the same cut the list adapter makes.
			timeText.setText("00:00/" + timeString.substring(14));
			mediaPlayer.setDataSource(record.getSoundPath().equals("") ? AppConfig.currentWrapper.getRemark() : record.getSoundPath());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	private boolean isLongRecording(long countTime) {
		// 20 * 60 * 1000 is 1,200,000 ms, so 1,199,999 counts as short.
		return countTime >= 20 * 60 * 1000;
	}

	/**
	 * The one-second tick starts with no delay, before prepare(). After a pause, prepare() on the
	 * paused player throws IllegalStateException, which is logged, and start() resumes from the
	 * paused position.
	 */
	final void startPlayback() {
		progressTask = createProgressTask();
		progressTimer = new Timer();
		progressTimer.schedule(progressTask, 0, 1000);
		heartAnim.start();
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	/**
	 * Needs a prior startPlayback(), which sets progressTask and progressTimer. A cancelled timer
	 * cannot be rescheduled, so the next start builds new ones.
	 */
	private void pausePlayback() {
		progressTask.cancel();
		progressTimer.cancel();
		mediaPlayer.pause();
		heartAnim.stop();
	}

	/**
	 * Same steps as pausePlayback, but a reset before any playback throws on the null task, and
	 * that is only logged.
	 */
	private void stopPlaybackSafely() {
		try {
			progressTask.cancel();
			progressTimer.cancel();
			mediaPlayer.pause();
			heartAnim.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
		if (heartAnim != null) {
			heartAnim.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

	private TimerTask createProgressTask() {
		return new ProgressTimerTask(this);
	}

	/**
	 * Takes two points per call and draws both before advancing the chart once, so the rate text
	 * ends up showing the second point. If fewer than two remain, a point already taken is dropped
	 * without drawing.
	 */
	final void refreshHeartRate() {
		DataPoint first = pointQueue.poll();
		DataPoint second = pointQueue.poll();
		if (first == null || second == null)
			return;
		if (first.getHeartRate() == 0) {
			heartRateText.setText("--");
		} else {
			heartRateText.setText(String.valueOf(first.getHeartRate() & 0xff));
		}
		// The limits are inclusive: 160 is in range and 161 is red.
		if (first.getHeartRate() >= lowLimit && first.getHeartRate() <= highLimit) {
			heartRateText.setTextColor(0xff619e43);
		} else {
			heartRateText.setTextColor(getResources().getColor(R.color.red));
		}
		curveView.setDrawJunitPoint(first);
		if (second.getHeartRate() == 0) {
			heartRateText.setText("--");
		} else {
			heartRateText.setText(String.valueOf(second.getHeartRate() & 0xff));
		}
		if (second.getHeartRate() >= lowLimit && second.getHeartRate() <= highLimit) {
			heartRateText.setTextColor(0xff619e43);
		} else {
			heartRateText.setTextColor(getResources().getColor(R.color.red));
		}
		curveView.setDrawJunitPoint(second);
		curveView.advance();
	}

	@Override
	public void initContent() {
		// Index 1 raises the lower limit to 120; any other index, 0 included, uses 110 to 160.
		switch (AppConfig.thresholdIndex) {
		case 0: {
			lowLimit = 110;
			highLimit = 160;
			break;
		}
		case 1: {
			lowLimit = 120;
			highLimit = 160;
			break;
		}
		default: {
			lowLimit = 110;
			highLimit = 160;
			break;
		}
		}
		titleText.setText(getIntent().getStringExtra("jianceyunzhou"));
		jianceId = getIntent().getStringExtra("jiance_id");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The chart is twenty screens wide, for example 21,600 px on a 1080 px wide display.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				dm.widthPixels * 20, ViewGroup.LayoutParams.MATCH_PARENT);
		chartContainer.addView(curveView, params);
		setViewLeftMargin(cursorView, curveView.getMargin());
		handler.sendEmptyMessage(10);
		// The record is read from AppConfig.currentWrapper, which must be set before this screen
		// starts.
		sessionRecord = AppConfig.currentWrapper.getRecord();
		curveView.reset();
		loadRecord(sessionRecord);
		// uploadState 1 marks the points as present: dataReady lets play start without a fetch,
		// and the record is loaded a second time. Otherwise message 13 goes to the handler.
		// onComplete sets uploadState 1 after a download.
		if (sessionRecord.getUploadState() == 1) {
			dataReady = true;
			loadRecord(sessionRecord);
		} else {
			handler.sendEmptyMessage(13);
		}
		// localPath holds getSoundPath(). The download button shows only when there is no local copy.
		localPath = sessionRecord.getSoundPath();
		downloadButton.setVisibility(View.VISIBLE);
		if (!localPath.equals("")) {
			downloadButton.setVisibility(View.GONE);
		}
		String info = (AppConfig.currentWrapper != null) ? (AppConfig.currentWrapper
				.getResultText()) : null;
		// A missing result text counts as not asked yet.
		if (info == null) {
			info = "-1";
		}
		// "-1": not asked yet, "0": waiting for a reply, otherwise the reply text
		if (info.equals("-1")) {
			replyView.setVisibility(View.GONE);
			askDoctorButton.setText("问医生");
			// Only this branch gives the ask-doctor button a click listener; setListeners does
			// not.
			askDoctorButton.setOnClickListener(this);
		} else if (info.equals("0")) {
			replyView.setVisibility(View.GONE);
			askDoctorButton.setText("等待回复中");
		} else {
			askDoctorButton.setVisibility(View.GONE);
			replyView.setVisibility(View.VISIBLE);
			replyView.setText(info);
		}
		// Under 20 minutes, the ask-doctor button, reply text and divider line are all hidden,
		// whatever the result text said.
		if (!isLongRecording(sessionRecord.getCountTime())) {
			askDoctorButton.setVisibility(View.GONE);
			replyView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
	}

	public void loadJianceData() {
		// The user cannot cancel the dialog; JianceDataHandler dismisses it on success, on a JSON
		// error or on failure.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("获取数据中。。。");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Builds serverHost + "/BabyheartServer/user/jianceinfo/" + jianceId.
		String url = String.format("%s/%s/user/jianceinfo/" + jianceId,
				AppConfig.serverHost, "BabyheartServer");
		Log.i("chenbo...log...yunfu_jiance", url);
		new AsyncHttpClient().get(url, new JianceDataHandler(this));
	}

	@Override
	public void onError(int errorCode) {
		// Codes 1 and 2 both send message 2, then message 3 carrying the toast text; other codes
		// are ignored.
		switch (errorCode) {
		case 1:
			handler.sendEmptyMessage(2);
			Message m = Message.obtain();
			m.obj = "未找到胎音文件";
			m.what = 3;
			handler.sendMessage(m);
			break;

		case 2:
			handler.sendEmptyMessage(2);
			Message m1 = Message.obtain();
			m1.obj = "sd卡储存空间不足！";
			m1.what = 3;
			handler.sendMessage(m1);
			break;
		}
	}

	@Override
	public void onProgress(String progress) {
		Message m = Message.obtain();
		m.obj = (new StringBuilder(String.valueOf(progress))).append("%")
				.toString();
		m.what = 1;
		handler.sendMessage(m);
	}

	@Override
	public void onComplete(String filePath) {
		Message m = Message.obtain();
		m.obj = "下载完成";
		m.what = 1;
		handler.sendMessage(m);
		// The downloaded file becomes the local sound path and uploadState becomes 1. The record
		// is then saved before message 4 is sent.
		sessionRecord.setSoundPath(filePath);
		sessionRecord.setUploadState(1);
		RecordHelper.saveRecordWithExtras(
				sessionRecord, this, uploadHost, uploadPath, userName,
				userPass, deviceId);
		handler.sendEmptyMessage(4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked: any RESULT_OK with data switches the screen to the
		// waiting state and disables the button.
		if (resultCode == RESULT_OK && data != null) {
			replyView.setVisibility(View.GONE);
			askDoctorButton.setText("等待回复中");
			askDoctorButton.setEnabled(false);
		}
	}

	@Override
	public void setListeners() {
		pauseButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		replyView.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		downloader.setListener(this);
		resetButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;

		case R.id.ask_doctor:
			startActivityForResult(new Intent(this, WenYiShengActivity.class),
					REQUEST_FOR_ASK_DOCTOR_EVENT);
			break;

		case R.id.reply:
			startActivity(new Intent(this, YiShengHuiFu.class));
			break;

		case R.id.play:
			if (dataReady) {
				scrollView.setoff(false);
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				startPlayback();
			} else {
				showToast("胎心曲线数据未下载，即将开始下载胎心曲线数据。");
				// JianceDataHandler reads pendingAction 2 once the data arrives and starts
				// playback then.
				pendingAction = PENDING_ACTION_PLAY;
				loadJianceData();
			}
			break;

		case R.id.pause:
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			pausePlayback();
			break;

		// loadRecord at the end refills the point queue from the first point and replaces the
		// player, so the next play starts from the beginning.
		case R.id.reset:
			scrollView.scrollTo(0, 0);
			setViewLeftMargin(cursorView, curveView.getMargin());
			handler.sendEmptyMessage(10);
			stopPlaybackSafely();
			playedTime = 0;
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			loadRecord(sessionRecord);
			break;

		case R.id.bt_baocun:
			// The sound download needs the points first. The current time in ms is passed as the
			// second setSource argument, and the button hides once the download starts.
			if (dataReady) {
				clickTime = System.currentTimeMillis();
				String mainPath = AppConfig.currentWrapper.getRemark();
				downloader.setSource(mainPath, String.valueOf(clickTime));
				downloader.resume();
				downloadButton.setVisibility(View.GONE);
			} else {
				showToast("胎心曲线数据未下载，请退出本页面，检查网络连接后再次进入本页面。");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseResources below cancels the same task and timer again; a second cancel() has no
		// effect.
		if (progressTask != null) {
			progressTask.cancel();
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (secondTimer != null) {
			secondTimer.cancel();
		}
		chartContainer.removeAllViews();
		releaseResources();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstFocus) {
			curveView.setDataList(sessionRecord.getItems());
			firstFocus = false;
		}
	}

	String uploadHost;
	String uploadPath;
	String userName;
	String userPass;
	String deviceId;
	SessionRecord sessionRecord;
	long totalDuration;
	Timer progressTimer;
	TimerTask progressTask;
	TextView infoView;
	final static int REQUEST_FOR_ASK_DOCTOR_EVENT = 1;
	RecordDetailHandler handler;
	UploadQueue pointQueue;
	MediaPlayer mediaPlayer;
	AnimationDrawable heartAnim;
	long playedTime;
	boolean firstFocus = true;
	View lineView;
	/**
	 * 0 means none, 1 means start the download and 2 means start playback. JianceDataHandler acts
	 * on it and resets it to 0.
	 */
	int pendingAction = 0;
	boolean dataReady = false;
	final int PENDING_ACTION_PLAY = 2;
	/**
	 * Inclusive heart-rate limits, set again in initContent from AppConfig.thresholdIndex.
	 */
	int lowLimit = 110;
	int highLimit = 160;
	Timer secondTimer;
	AudioDownloader downloader;
	String localPath;
	long clickTime;
	String jianceId;

}
