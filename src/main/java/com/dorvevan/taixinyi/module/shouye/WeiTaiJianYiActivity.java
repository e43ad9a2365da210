/*
 * Home screen. initViews starts an update check, builds the layout and starts the banner gallery's
 * auto-scroll through handler. Each onResume chooses between two states from AppConfig.
 * showContent shows the user's name, due date and week with the banner hidden and stopped, while
 * showLoading shows the banner and restarts its scroll. The buttons open login or the booking
 * form, or switch MainActivityGroup to tab 2 when logged in.
 */
package com.dorvevan.taixinyi.module.shouye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shouye.denglu.DengLuActivity;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;

/**
 * 主界面（胎心检测）
 */
public class WeiTaiJianYiActivity extends BaseActivity implements
		View.OnClickListener {

	TextView loginButton;
	ImageView consultButton;
	TextView nameText;
	TextView priceLabel;
	TextView hintOne;
	TextView hintTwo;
	TextView dateText;
	TextView weekText;
	ImageView avatarImage;
	Gallery gallery;

	Context context = this;
	Intent intent;

	Integer[] bannerImageIds = new Integer[] { R.drawable.banner_image1,
			R.drawable.banner_image2, R.drawable.banner_image3,
			R.drawable.banner_image4, R.drawable.banner_image5 };

	/**
	 * Created with the activity on the main thread, so posted tasks such as autoSwitchTask run on
	 * the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * A single Runnable instance, which lets removeCallbacks cancel exactly the pending scroll
	 * step.
	 */
	private Runnable autoSwitchTask = new GalleryAutoScroll(this);
	private RecordDao recordDao;

	@Override
	public void initViews() {

		// 从服务器检测更新
		try {
			final PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			// indexOf returns -1 when "test" is absent, so only versions without it run the update
			// check. UmengUpdateCallback receives the outcome.
			if (packageInfo.versionName.indexOf("test") < 0) {
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateCallback(
						WeiTaiJianYiActivity.this));
				UmengUpdateAgent.update(this);
			}

		} catch (PackageManager.NameNotFoundException e1) {
			// If the package lookup fails, only the update check is skipped and layout setup
			// continues.
			e1.printStackTrace();
		}

		setContentView(R.layout.main_fragment);
		loginButton = (TextView) findViewById(R.id.login_button);
		hintOne = (TextView) findViewById(R.id.hint_one);
		consultButton = (ImageView) findViewById(R.id.consult_button);
		nameText = (TextView) findViewById(R.id.name_text);
		priceLabel = (TextView) findViewById(R.id.price);
		hintTwo = (TextView) findViewById(R.id.hint_two);
		dateText = (TextView) findViewById(R.id.main_date_text);
		weekText = (TextView) findViewById(R.id.week_text);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryImageAdapter(this, this));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		handler.postDelayed(autoSwitchTask, 2000);
	}

	@Override
	public void setListeners() {
		loginButton.setOnClickListener(this);
		consultButton.setOnClickListener(this);
		priceLabel.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		hintOne.setVisibility(View.GONE);
		hintTwo.setVisibility(View.GONE);
	}

	// 显示信息
	public void showContent() {
		gallery.setVisibility(View.INVISIBLE);
		// Stops the banner so no scroll step runs while it is hidden.
		handler.removeCallbacks(autoSwitchTask);

		priceLabel.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		dateText.setVisibility(View.VISIBLE);
		weekText.setVisibility(View.VISIBLE);
		avatarImage.setVisibility(View.VISIBLE);

		nameText.setText(AppConfig.userName);
		dateText.setText(AppConfig.dueDate);
		weekText.setText(AppConfig.pregnancyWeek);

	}

	// 隐藏信息，显示banner广告
	public void showLoading() {
		gallery.setVisibility(View.VISIBLE);
		// Removing before posting keeps at most one pending scroll step. Without it, each resume
		// that calls showLoading after initViews' first post would add another, and the banner
		// would switch faster.
		handler.removeCallbacks(autoSwitchTask);
		handler.postDelayed(autoSwitchTask, 2000);

		priceLabel.setVisibility(View.INVISIBLE);
		nameText.setVisibility(View.INVISIBLE);
		dateText.setVisibility(View.INVISIBLE);
		weekText.setVisibility(View.INVISIBLE);
		avatarImage.setVisibility(View.INVISIBLE);
	}

	// 计算孕周
	public void computeCycleDay() {
		if (AppConfig.remainingDays != null) {
			Integer nowGestationDays = Integer.parseInt(AppConfig.remainingDays);
			int nowGestationWeeks = nowGestationDays / 7;

		}

	}

	// 按钮监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 登录
		case R.id.login_button:
			intent = new Intent(WeiTaiJianYiActivity.this, DengLuActivity.class);
			startActivity(intent);
			break;

		// 测胎心
		case R.id.consult_button:
			// A null userId means not logged in, and the toast asks the user to log in first.
			if (AppConfig.userId != null) {
				MainActivityGroup.instance.selectTab(2);
			} else {
				showToast("请 先登录");
			}
			break;
		case R.id.price:
			startActivity(new Intent(this, ChanPinYuDing.class));
			break;
		default:
			break;
		}
	}

	// 返回
	@Override
	protected void onResume() {
		super.onResume();

		computeCycleDay();
		if (AppConfig.userName != null) {
			nameText.setText(AppConfig.userName);
		} else {
			nameText.setText("");
		}

		// lastTime is checked once. If it differs from the current clock by more than one hour
		// (60*60*1000 ms), a wrong-phone-time dialog appears, and it is then reset to 0 so later
		// resumes skip the check.
		if (AppConfig.lastTime > 0) {
			if (Math.abs(System.currentTimeMillis() - AppConfig.lastTime) > 60 * 60 * 1000) {
				new AlertDialog.Builder(WeiTaiJianYiActivity.this)
						.setTitle("温馨提醒").setMessage("手机时间不正确，请设置正确的时间。")
						.setPositiveButton("知道了", null).show();
			}
			AppConfig.lastTime = 0;
		}

		// A non-null loginInfo with loginInfoFlag 1 shows content and returns early, skipping the
		// preset and userId checks below.
		if (AppConfig.loginInfo != null) {

			if (AppConfig.loginInfoFlag == 1) {
				loginButton.setVisibility(View.INVISIBLE);
				showContent();
				return;
			}

		} else {
			loginButton.setVisibility(View.VISIBLE);
		}

		// With presetMode 1, the view changes only when presetFlag is 1. Otherwise the state left
		// by earlier resumes stays as it was.
		if (AppConfig.presetMode == 1) {
			if (AppConfig.presetFlag == 1) {
				loginButton.setVisibility(View.INVISIBLE);
				showContent();
			}
		} else {
			loginButton.setVisibility(View.VISIBLE);
			showLoading();

			if (AppConfig.userId == null) {
				loginButton.setVisibility(View.VISIBLE);
			} else {
				if (AppConfig.userFlag == 1) {
					loginButton.setVisibility(View.INVISIBLE);
					showContent();

					if (AppConfig.loginInfo != null) {
						if (!AppConfig.loginInfo.equals("")) {
							showContent();
						} else {
							showContent();
						}
					}

					recordDao = new RecordDao(this);
					Cursor recordCursor = recordDao.queryTxyByUser(AppConfig.userId);
					recordCursor.getCount();
					recordCursor.close();
				}
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the scroll loop while the screen is hidden. onResume restarts it only through
		// showLoading.
		handler.removeCallbacks(autoSwitchTask);
	}
}
