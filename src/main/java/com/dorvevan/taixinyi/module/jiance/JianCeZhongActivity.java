/*
 * Live monitoring screen. initViews inflates the layout, adds a chart sized to the screen width
 * and creates the handler and dialogs. initContent turns the stored setting indexes into a time
 * limit, a warning interval and a healthy range, loads two sound pools and registers as the probe
 * listener. On first window focus it clears the chart and data queue, starts the pulse animation,
 * the audio and a one-second refresh timer, and then either runs an 11-second warm-up that presses
 * start itself or shows the start button under a two-minute countdown. Timers and probe events
 * reach the screen only as numbered messages to the handler.
 */
package com.dorvevan.taixinyi.module.jiance;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.util.chart.ChartView;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.chart.DataStore;
import com.dorvevan.taixinyi.util.chart.ProbeController;
import com.dorvevan.taixinyi.util.chart.ProbeListener;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.dorvevan.taixinyi.util.model.UploadQueue;
import com.dorvevan.taixinyi.util.AudioPlayer;
import com.dorvevan.taixinyi.util.RecordHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class JianCeZhongActivity extends BaseActivity implements View.OnClickListener,ProbeListener {

	View rootView;
	TextView titleText;
	TextView stopButton;//点击弹出结束对话框
	TextView startButton;//开始检测。勾选自动开始时倒计时结束后自动点击；不勾选自动开始时手动点击
	TextView finishButton;//点击弹出完成对话框
	TextView timerText;
	TextView hintText;
	TextView valueText;//胎心数值显示
	PopupWindow completedPopup;//完成对话框，持续检测20分钟以上时显示完成提示
	PopupWindow stopPopup;//结束对话框
	ImageView pulseImage;//胎心动画图片
	ImageView actionButton;//撤销上个点
	ChartView waveformView;//胎心波形
	LinearLayout waveformContainer;
	
	ProbeController probeController;//探头控制
	MonitorMessageHandler handler;//处理数据
	MenuDialog menuDialog;
	PromptDialog promptDialog;	
	AudioPlayer audioPlayer;
	CountDownTimer warmupTimer;
	CountDownTimer timeoutTimer;
	Timer refreshTimer;
	SoundPool beepSoundPool;
    private SoundPool warningSoundPool;
	Timer uiTimer;
	TimerTask uiTask;

	/**
	 * refreshSampleDisplay reads both without a null check, so both must be set before
	 * refreshSamples runs.
	 */
	DataPoint leftSample;
	DataPoint rightSample;

	AnimationDrawable pulseAnimation;//处理动效

	ArrayList<Integer> history = new ArrayList<Integer>();	
	String startTimeText;
	String remainingText;
	String elapsedText;
	long startTimeMillis;
	long elapsedMillis;
	long remainingMillis;
	/**
	 * Wall-clock time in ms of the last warning sound; 0 lets the first low reading warn at once.
	 */
	long lastWarningTime = 0;
	long timeLimitMillis;
	long warmupMillis;
	long timeoutMillis;
	UploadQueue dataCollector;//接收数据的队列
	int tickCount=0;
	/**
	 * These three defaults are overwritten by initContent before any sample is shown.
	 */
	int warningIntervalSec = 10;
	int minHealthyValue = 110;
	int maxHealthyValue = 160;

	/**
	 * Lets the start sequence in onWindowFocusChanged run only once per instance, though focus can
	 * come and go many times.
	 */
	boolean firstFocus = true;
	boolean warningEnabled = true;

	@Override
	public void initViews() {

		rootView = getLayoutInflater().inflate(R.layout.jiance_zhong, null);
		this.setContentView(rootView);

		probeController = ProbeController.getInstance(this);//探头控制类获取
		waveformView = new ChartView(this);
		//获取系统数值并转换为浮点数
		DisplayMetrics dm=new DisplayMetrics();
		// The chart's width is fixed to the screen width in pixels, and its height fills the
		// container.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenWidth=dm.widthPixels;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int)screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		//界面控制
		titleText = (TextView) rootView.findViewById(R.id.jiancezhongTitle);
		stopButton = (TextView) rootView.findViewById(R.id.btnStopDetect);
		startButton = (TextView) rootView.findViewById(R.id.btnStartDetect);
		timerText = (TextView) rootView.findViewById(R.id.timerText);
		hintText = (TextView) rootView.findViewById(R.id.hintText);
		finishButton = (TextView) rootView.findViewById(R.id.btnFinishDetect);
		actionButton = (ImageView) rootView.findViewById(R.id.abcView);
		pulseImage = (ImageView) rootView.findViewById(R.id.pulseImage);
        waveformContainer = (LinearLayout)rootView.findViewById(R.id.waveformContainer);
        waveformContainer.addView(waveformView, layoutParams);
        valueText = (TextView) rootView.findViewById(R.id.xylabel);

		//data
		pulseAnimation = (AnimationDrawable)pulseImage.getDrawable();
		// The cast assumes the image's drawable is an AnimationDrawable; startPulse and stopPulse
		// act on it.
		handler = new MonitorMessageHandler(this);
		menuDialog = new MenuDialog(this);
		promptDialog = new PromptDialog(this);
		dataCollector = UploadQueue.getInstance();
	}
	
	//把探头事件转为界面消息
	@Override
	public void onProbeEvent(int event) {
		
		// Only events 4 and 6 are passed on, as messages 6 and 8; every other code is dropped.
		if (event == 4) {
			handler.sendEmptyMessage(6);
		}
		else if (event == 6) {
			handler.sendEmptyMessage(8);
		}
	}
	
	@Override
	public void onProbeInfo(String info) {}	

	@Override
	public void setListeners() {
		stopButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	public void startPulse() {
		pulseAnimation.start();
	}

	public void stopPulse() {
		pulseAnimation.stop();
	}

	@Override
	public void initContent() {
		//根据设置情况来读取
		switch (AppConfig.autoCompleteTime) {
			// Example: index 3 gives 1800000 ms, which is 30 minutes; any index outside 2 to 4
			// falls back to 20 minutes.
			case 2:
				timeLimitMillis = 1200000L;
				break;
			case 3:
				timeLimitMillis = 1800000L;
				break;
			case 4:
				timeLimitMillis = 2400000L;			
				break;
			default:
				timeLimitMillis = 1200000L;
				break;
		}
		
		// Index 0 turns warnings off and leaves warningIntervalSec at its default; indexes 1 to 5
		// map to 5, 10, 15, 20 and 30 seconds.
		switch(AppConfig.alertTimeIndex) {
			case 0:
				warningEnabled = false;
				break;
			case 1:
				warningIntervalSec = 5;
				break;
			case 2:
				warningIntervalSec = 10;
				break;
			case 3:
				warningIntervalSec = 15; 
				break;
			case 4:
				warningIntervalSec = 20; 
				break;
			case 5:
				warningIntervalSec = 30;
				break;	
			default:
				warningIntervalSec = 10;
				break;
		}
		
		// Only the lower bound moves: index 1 raises it to 120, while the upper bound stays at
		// 160.
		switch(AppConfig.thresholdIndex) {
			case 0: //默认
				minHealthyValue = 110;
				maxHealthyValue = 160;
				break;
			case 1: //高
				minHealthyValue = 120;
				maxHealthyValue = 160;
				break;
			default:			
				minHealthyValue = 110;
				maxHealthyValue = 160;
				break;
		}

		// Each pool loads a single sound; refreshSampleDisplay plays sound id 1 from the warning
		// pool, relying on that being the id of its only load.
		beepSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        beepSoundPool.load(this, R.raw.beep, 1);
        
        warningSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        warningSoundPool.load(this, R.raw.warning, 1);
        
        // From here on probe events can arrive, even before the first focus starts the session.
        probeController.setProbeListener(this);//监听数据获取
        initUiTimer();
        audioPlayer = AudioPlayer.getInstance();//声音提醒
	}
	//定时器
	private void initUiTimer() {
		// Built here so that stopMeasurement can always cancel uiTimer and cast uiTask.
		uiTimer = new Timer();
		uiTask = new TimeUpdateTask(this);
	}
	
	private void showStopDialog(Context context){
		// A new popup is built only when none is showing, so repeated back presses do not stack
		// dialogs; each call creates a fresh PopupWindow.
		if (stopPopup == null || (stopPopup != null && !stopPopup.isShowing())) {
			View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_menu, null);
			stopPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			stopPopup.setAnimationStyle(R.style.PopupAnimation);
	        // The pulseText view only supplies the window; Gravity.CENTER with zero offsets
	        // centers the popup in it.
	        stopPopup.showAtLocation((View) findViewById(R.id.pulseText), Gravity.CENTER, 0, 0);
			TextView endText = (TextView) view.findViewById(R.id.cancelButton);
			TextView continueText = (TextView) view.findViewById(R.id.confirmButton);
			endText.setOnClickListener(new BackToMainClickListener(this));
			continueText.setOnClickListener(new DismissDialogClickListener(this));		
		}
	}

	private void showCompleteDialog(Context context){
		if (completedPopup == null || (completedPopup != null && !completedPopup.isShowing())) {
			View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_prompt, null);//把布局文件加载为视图view
			completedPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			completedPopup.setAnimationStyle(R.style.PopupAnimation);
			completedPopup.showAtLocation((View) findViewById(R.id.pulseText), Gravity.CENTER, 0, 0);
			TextView messageText = (TextView) view.findViewById(R.id.msgTextTrue);
			TextView finishText = (TextView) view.findViewById(R.id.cancelButton);
			TextView continueText = (TextView) view.findViewById(R.id.confirmButton);
			finishText.setOnClickListener(new GoToCompleteClickListener(this));
			continueText.setOnClickListener(new DismissSecondDialogListener(this));
			// Example: after 25 minutes elapsedMillis is 1500000, so the done message shows; below
			// 1200000 the text keeps the visibility set in its layout.
			if (elapsedMillis >= 1200000L) {//大于20分钟
				messageText.setVisibility(View.VISIBLE);				
				messageText.setText("本次监测已完成！");
			}	
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.btnFinishDetect:
			this.showCompleteDialog(this);
			
            break;
            
		case R.id.btnStartDetect:

    		// Cancels the two-minute manual-start countdown, so its finish callback no longer runs
    		// once the session has started.
    		if(timeoutTimer != null){
            		timeoutTimer.cancel();
            }
    		// The start time is kept as millis, which saveRecord stores, and also as formatted
    		// text.
    		startTimeMillis = System.currentTimeMillis(); 
	        startTimeText =  RecordHelper.formatDate(System.currentTimeMillis());
	        startButton.setVisibility(View.GONE);
	        finishButton.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(2);

            break;

		case R.id.btnStopDetect:
			this.showStopDialog(this);
            break;

		case R.id.abcView:
			waveformView.undoLast();
			break;
		}
	}
	
	private void startTimeoutCountdown(){
		// Ticks every 1000 ms until timeoutMillis has passed.
		timeoutTimer = new AutoClickTimer(this, timeoutMillis, 1000);
		timeoutTimer.start();
	}

	private void startWarmupCountdown(){
		warmupTimer = new CountdownTimerTask(this, warmupMillis, 1000);
		warmupTimer.start();
	}
	
    final void saveRecord(){
        // appDir is joined to the file name with no separator added, so it must already end with
        // one.
        RecordHelper.rewriteHeader(AppConfig.appDir, probeController.getFileName()+".WAV");
        
        //Create record and save it.
        SessionRecord record = new SessionRecord();
        record.setSoundPath(AppConfig.appDir+ probeController.getFileName()+".WAV");
        // Items come from the static DataStore.history and the duration from elapsedMillis; upload
        // state 0 is given to each new record.
        record.setItems(DataStore.history);
        record.setBeginTime(startTimeMillis);
        record.setCountTime(elapsedMillis);
        record.setUploadState(0);
		AppConfig.recordState = -1;
        RecordHelper.saveRecord(record, this);
    }
	
	final void stopMeasurement(){

		// The listener is cleared first, so no probe event arrives while the session is torn down.
		probeController.setProbeListener(null);
		uiTimer.cancel();
		// The cast relies on initUiTimer having made uiTask a TimeUpdateTask; the thread is
		// interrupted only when it exists.
		if (((TimeUpdateTask) uiTask).thread != null) ((TimeUpdateTask) uiTask).thread.interrupt();
		probeController.stop();
		
		this.stopPulse();
		dataCollector.clear();
		
		waveformView.reset();
		// Nothing in this class adds the chart back afterwards, so a stopped session cannot be
		// redrawn on this screen.
		waveformContainer.removeAllViews();
	}
    
	//处理胎心波形
	final void updateFromCollector(){

	    // Samples are used in pairs: with 5 queued, one call takes 2 and leaves 3; with only 1,
	    // nothing happens until a later call.
	    if (dataCollector.size() >= 2) {
				DataPoint first = dataCollector.poll();
				DataPoint second = dataCollector.poll();
	    	this.drawSamples(first, second);
	    }
	}

    private void drawSamples(DataPoint first, DataPoint second) {

	    if (first != null && second != null) {

	        waveformView.setDrawJunitPoint(first);
	        waveformView.setDrawJunitPoint(second);

			// The label ends up showing the second sample, because its text and color are set
			// after the first's; & 0xFF shows the value as 0 to 255, while the range checks use
			// the raw value.
			if (first.getValue() == 0) {
				valueText.setText("--");
			}
			else {
				valueText.setText(String.valueOf(first.getValue()&0xFF ));
			}

			if (second.getValue() == 0) {
				valueText.setText("--");
			}
			else {
				valueText.setText(String.valueOf(second.getValue()&0xFF ));
			}

			//设置数值文字颜色
			if ((first.getValue()) >= minHealthyValue && (first.getValue()) <= maxHealthyValue) {
				// In range uses the fixed ARGB color, and out of range uses R.color.red.
				valueText.setTextColor(0xFF619E43);
			}
			else {
				valueText.setTextColor(getResources().getColor(R.color.red));
			}
			
			if ((second.getValue()) >= minHealthyValue && (second.getValue()) <= maxHealthyValue) {
				valueText.setTextColor(0xFF619E43);
			}
			else {
				valueText.setTextColor(getResources().getColor(R.color.red));
			}

	        waveformView.nextPage();
	    }
	}
	
    /**
     * Always returns true, whatever the samples hold.
     */
    final boolean refreshSamples() {

            refreshSampleDisplay(leftSample, rightSample);
            return true;
    }
	
	/**
	 * Same text and color logic as drawSamples, but it also sounds the warning and plots no new
	 * points before paging the chart.
	 */
	private void refreshSampleDisplay(DataPoint first, DataPoint second){

		if (first.getValue() == 0) {
			valueText.setText("--");
		}
		else {
			valueText.setText(String.valueOf(first.getValue()&0xFF ));
		}
			
		if (second.getValue() == 0) {
			valueText.setText("--");
		}
		else {
			valueText.setText(String.valueOf(second.getValue()&0xFF ));
		}

		//设置数值文字颜色
		if ((first.getValue()) >= minHealthyValue && (first.getValue()) <= maxHealthyValue) {
			valueText.setTextColor(0xFF619E43);
		}
		else {
			valueText.setTextColor(getResources().getColor(R.color.red));
		}

		if ((second.getValue()) >= minHealthyValue && (second.getValue()) <= maxHealthyValue) {
			valueText.setTextColor(0xFF619E43);
		}
		else {
			valueText.setTextColor(getResources().getColor(R.color.red));
		}

		//低于阈值时按提醒间隔播放警告音
		if (warningEnabled && (first.getValue() < minHealthyValue || second.getValue()< minHealthyValue)){
			// Example: with a 10 s interval and the last warning 12000 ms ago, 12000 > 10000, so
			// it plays and stores the time; a low reading 4000 ms later stays silent. Readings
			// above the upper bound never warn.
			if ((new Date()).getTime() - lastWarningTime > warningIntervalSec * 1000){
				lastWarningTime = (new Date()).getTime();
				// Arguments: sound id 1, full left and right volume, priority 0, no loop and
				// normal rate.
				warningSoundPool.play(1, 1, 1, 0, 0, 1);
			}
		}
		
		waveformView.nextPage();
	}
	
	private void startRefreshTimer(){
		refreshTimer = new Timer();
		// The first run comes at once and then every 1000 ms, on the Timer's own background
		// thread.
		refreshTimer.schedule(new RefreshTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		if (stopPopup != null && stopPopup.isShowing()) {
			stopPopup.dismiss();
		}
		if (completedPopup != null && completedPopup.isShowing()) {
			completedPopup.dismiss();
		}
		if (refreshTimer != null) {
			// This timer keeps posting refresh messages unless it is cancelled here.
			refreshTimer.cancel();
		}
		// A countdown left running would press start on this finished screen.
		if (warmupTimer != null) {
			warmupTimer.cancel();
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		// Released without a null check, since initContent always creates both pools during
		// onCreate.
		beepSoundPool.release();
		warningSoundPool.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key event returns true and so is consumed, not just back; back opens the stop
		// dialog instead of leaving.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.showStopDialog(this);
		}
		return true;
	}

	//首次获得焦点时开始检测
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && firstFocus){
			waveformView.reset();
			// The session state is reset here, on first focus, instead of in initContent, so the
			// session starts only once the window is shown.
			elapsedMillis = -1000;
			dataCollector.clear();
			this.startPulse();
			this.audioPlayer.play();
			this.startRefreshTimer();

			if (AppConfig.autoStart){
				// The warm-up lasts 11 s, after which CountdownTimerTask presses start; without
				// auto start, the countdown gives two minutes before it ends.
				warmupMillis = 11*1000;
				this.startWarmupCountdown();
			}
			else{
				warmupMillis = 1000;
				timeoutMillis = 120000;
				startTimeoutCountdown();
				startButton.setVisibility(View.VISIBLE);
			}
			firstFocus = false;
		}
	}
}
