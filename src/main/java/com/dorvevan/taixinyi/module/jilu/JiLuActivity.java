/*
 * Shows the user's record summary: name, bound doctor, photo, counts of local monitorings and
 * consultations, and the latest local record time, with buttons leading to the local and cloud
 * record lists. Every onResume starts a signed user-info request and immediately refreshes the
 * database-backed counts. When UserInfoCallback gets state 1, it writes askedTimes,
 * cloudRecordCount, jianceTime and the remaining ask count, then calls updateViews, which reads
 * those values together with further RecordDao queries. The httpClient, params and progressDialog
 * fields are shared with that callback.
 */
package com.dorvevan.taixinyi.module.jilu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvevan.taixinyi.module.commonality.BaseActivity;
import com.dorvevan.taixinyi.module.jilu.bendijilu.BengDiJiLuActivity;
import com.dorvevan.taixinyi.module.jilu.yunduanjilu.YuDuanJiLuActivity;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

public class JiLuActivity extends BaseActivity implements View.OnClickListener {

	ImageView bendiButton;
	ImageView yunduanButton;
	TextView nameView;
	TextView statusView;
	TextView checkCountView;
	TextView longCheckCountView;
	TextView askCountView;
	TextView doctorView;
	TextView savedCountView;
	TextView lastTimeView;
	TextView savedRecordView;
	TextView detailView;
	TextView dateView;
	ImageView photoView;
	RecordDao recordDao;
	String jianceTime;

	Intent intent;
	AsyncHttpClient httpClient = new AsyncHttpClient();
	RequestParams params = new RequestParams();

	/**
	 * Called by UserInfoCallback after the shared AppConfig fields are refreshed. A non-empty
	 * AppConfig.pathSuffix is used directly as the photo address and wins over the server path
	 * built from userId and headPicName.
	 */
	final void updateViews() {

		String photo = AppConfig.serverHost + "/BabyheartServer/upload/"
				+ AppConfig.userId + "/" + AppConfig.headPicName;

		if (AppConfig.userName != null)
			nameView.setText(AppConfig.userName);
		if (AppConfig.doctorName != null)
			doctorView.setText(AppConfig.doctorName);

		if (AppConfig.pathSuffix.length() > 0) {
			ImageLoader imageloader = ImageLoader.getInstance();
			// The image loader is initialised with a default configuration right before each
			// display.
			imageloader.init(ImageLoaderConfiguration.createDefault(this));
			imageloader.displayImage(AppConfig.pathSuffix, photoView);
			Log.i("log to photo path ---- ", AppConfig.pathSuffix);
		} else if (AppConfig.headPicName != null) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.init(ImageLoaderConfiguration.createDefault(this));
			imageloader.displayImage(photo, photoView);
			Log.i("log to photo path ---- ", photo);
		}

		if (jianceTime != null)
			dateView.setText(jianceTime);

		// Counts monitorings by the returned cursor's row count, whereas loadRecordStats reads a
		// count column; each cursor is closed right after use.
		Cursor checks = recordDao.queryTxyByUser(AppConfig.userId);
		checkCountView.setText("已经进行"
				+ checks.getCount()
				+ "次监测");
		checks.close();
		if (AppConfig.askedTimes != null) {
			askCountView.setText("咨询" + AppConfig.askedTimes + "次");
		}
		if (AppConfig.cloudRecordCount != null) {
			savedRecordView.setText("已保存" + AppConfig.cloudRecordCount + "条记录");
		}
		// The number of rows from queryTxyMinDuration is shown as the number of monitorings longer
		// than 20 minutes.
		Cursor longChecks = recordDao.queryTxyMinDuration(AppConfig.userId);
		longCheckCountView.setText("其中"
				+ longChecks.getCount()
				+ "次为大于20分钟监测");
		longChecks.close();
	}

	/**
	 * 更新数据库数据相关ui
	 */
	private void loadRecordStats() {
		Cursor cursor = recordDao.countTxyByUser(AppConfig.userId);
		int count = 0;
		// If the cursor yields several rows, the last row's first column wins; with no rows the
		// count stays 0.
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		savedCountView.setText("已保存" + count + "条记录");

		Cursor cursor2 = recordDao.queryLatestTimeByUser(AppConfig.userId);
		long time = 0;
		// Same last-row-wins loop; with no row, time stays 0 and the check below shows an empty
		// label instead of a formatted date.
		while (cursor2.moveToNext()) {
			time = cursor2.getLong(cursor2.getColumnIndex("time"));
		}
		cursor2.close();

		if (time <= 0) {
			lastTimeView.setText("");
		} else {
			lastTimeView.setText(RecordHelper.formatDate(time));
		}
	}

	ProgressDialog progressDialog;

	/**
	 * 用户资料
	 */
	private void fetchUserInfo() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("获取数据中。。。");
		progressDialog.show();

		// The sign parameter is the Sha1Digest hex of the user id's UTF-8 bytes; if hashing fails,
		// an empty sign is still sent.
		String userSign = "";
		try {
			userSign = new Sha1Digest().digestHex(AppConfig.userId.getBytes("UTF-8"));
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// The user id is appended to the format string before formatting, and the two %s slots
		// take the host and the fixed BabyheartServer segment.
		String url = String.format(
				"%s/%s/user/userinfoa/" + AppConfig.userId,
				AppConfig.serverHost, "BabyheartServer");
		// params is a field, so the same object is reused on every resume.
		params.put("sign", userSign);
		httpClient.get(url, params, new UserInfoCallback(this));

	}

	@Override
	public void initViews() {
		setContentView(2130903075);
		nameView = (TextView) findViewById(2131361936);
		statusView = (TextView) findViewById(2131361942);
		checkCountView = (TextView) findViewById(2131361937);
		longCheckCountView = (TextView) findViewById(2131361938);
		askCountView = (TextView) findViewById(2131361939);
		doctorView = (TextView) findViewById(2131361834);
		savedCountView = (TextView) findViewById(2131361941);
		lastTimeView = (TextView) findViewById(2131361943);
		savedRecordView = (TextView) findViewById(2131361946);
		detailView = (TextView) findViewById(2131361947);
		dateView = (TextView) findViewById(2131361948);
		photoView = (ImageView) findViewById(2131361934);
		bendiButton = (ImageView) findViewById(2131361940);
		yunduanButton = (ImageView) findViewById(2131361945);
		recordDao = new RecordDao(this);

	}

	@Override
	public void setListeners() {
		photoView.setOnClickListener(this);
		bendiButton.setOnClickListener(this);
		yunduanButton.setOnClickListener(this);
	}

	@Override
	public void initContent() {
		// Placeholder photo until updateViews loads the real one after user info arrives.
		photoView.setImageResource(2130837560);
	}

	@Override
	public void onClick(View v) {
		// photoView also routes clicks here but falls through to default, so tapping it does
		// nothing.
		switch (v.getId()) {
		case 2131361940:
			intent = new Intent(this, BengDiJiLuActivity.class);
			startActivity(intent);
			break;
		case 2131361945:
			intent = new Intent(this, YuDuanJiLuActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the counts reflect records changed in the local
		// and cloud screens. The local queries in loadRecordStats finish synchronously, while the
		// network result arrives later through the callback.
		fetchUserInfo();
		loadRecordStats();
	}

}
