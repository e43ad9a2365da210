/*
 * Base for the app's single screens. onCreate opens the "lxl" preferences and copies the stored
 * auto-start, auto-complete, alert-interval and threshold settings into the static AppConfig
 * fields. It then creates a full wake lock and calls initViews, setListeners and initContent, so a
 * subclass can read prefs and AppConfig from any of its hooks. The lock is acquired in onResume
 * and released in onPause, which keeps the screen awake only while the activity is in the
 * foreground; the analytics agent is told of each pause and resume.
 */
package com.dorvevan.taixinyi.module.commonality;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.dorvevan.taixinyi.util.callback.Initializer;
import com.dorvevan.taixinyi.util.callback.SetupCallbacks;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.ui.MessageHelper;

public abstract class BaseActivity extends FragmentActivity
        implements Initializer, SetupCallbacks {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    private MessageHelper messageHelper;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        prefs = this.getSharedPreferences("lxl", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //友盟
        MobclickAgent.setDebugMode(true);
        
    	// A window feature has to be requested before any content view is set, so this runs before
    	// the subclass hooks that call setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);//屏蔽标题栏
    	messageHelper = new MessageHelper();
    	
    	powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE); 
    	// Only created here; acquire and release are paired in onResume and onPause, one of each
    	// per visible period.
    	wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
    	
    	//读取自动开始、自动完成等设置
    	AppConfig.autoStart = prefs.getBoolean("zidongkaishi", false);
    	AppConfig.autoComplete = prefs.getBoolean("zidongwancheng", true);
    	// Stored as an index, not as minutes: the absent default 2 is what JianCeZhongActivity
    	// maps to a 20-minute limit.
    	AppConfig.autoCompleteTime = prefs.getInt("autocomplete", 2);
    	AppConfig.alertTimeIndex = prefs.getInt("alerttime", 0); //提醒时间间隔位置
    	AppConfig.thresholdIndex = prefs.getInt("syuzhi", 0); //声音阈值位置
    	
    	// Subclasses rely on this order: setListeners uses views built in initViews, and
    	// initContent runs last with both done.
    	initViews();
    	setListeners();
    	initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    	this.wakeLock.release();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	this.wakeLock.acquire(); 
    }

    public final void showConfirmDialog(String title, String content){
    	// Passes this activity as the dialog's callback object; onConfirm below is the empty
    	// default that subclasses may override.
    	messageHelper.showDialog(this, title, content, this);
    }

    public final void showToast(String message){
    	messageHelper.showToast(this, message);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initContent() {

    }

    @Override
    public void onConfirm() {

    }
}
