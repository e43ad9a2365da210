/*
 * Drives the records tab end to end against the test server. Each test saves detections locally,
 * uploads them through the local list's popup, then opens the cloud list to check its rows,
 * paging, deletion, asking the doctor and the detail screen. setUp leaves the records tab open in
 * records, and every helper starts from that screen. Rows are read by calling the list adapter's
 * getView directly, so the last adapter item is always the footer. tearDown stops the server.
 */
package com.dorvevan.taixinyi.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.wenyisheng.WenYiShengActivity;
import com.dorvevan.taixinyi.module.jilu.JiLuActivity;
import com.dorvevan.taixinyi.module.jilu.YiShengHuiFu;
import com.dorvevan.taixinyi.module.jilu.bendijilu.BengDiJiLuActivity;
import com.dorvevan.taixinyi.module.jilu.yunduanjilu.YuDuanJiLuActivity;
import com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing.YunDuanJiLuXaingQingActivity;
import com.dorvevan.taixinyi.records.LocalRecordsTest;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.dao.DatabaseHolder;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The cloud records, asking the doctor and the doctor's reply, from the app's start; records uploaded from the local list. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordsTest {
	/**
	 * Credentials of the account that setUp creates and logs in with.
	 */
	static final String TEL = "13800000008", PASS = "secret8";
	/**
	 * LONG is 25 minutes, or 1,500,000 ms, shown as 25:00. SHORT is 5 minutes, shown as 05:00. DAY
	 * spaces saved detections one day apart.
	 */
	static final long LONG = 25 * 60 * 1000, SHORT = 5 * 60 * 1000, DAY = 86400000L;
	/**
	 * Rounded down to a whole second and set 30 days back, so a record at BEGIN + i days is still
	 * in the past for any i up to 29, including the one at BEGIN + 20 days.
	 */
	static final long BEGIN = System.currentTimeMillis() / 1000 * 1000 - 30 * DAY;
	/**
	 * Id returned by App.account, used later to query the local dao for a kept sound.
	 */
	String uid;
	/**
	 * The records tab, from which the local list and the cloud list are opened.
	 */
	JiLuActivity records;

	@Before
	public void setUp() throws Exception {
		App.useServer();
		uid = App.account(TEL, PASS);
		// A new temporary directory for each test, so sound files written by an earlier test are
		// never found.
		AppConfig.appDir = Files.createTempDirectory("sd") + "/";
		SQLiteDatabase db = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		// Emptying both local tables means the local list and the row counts start from nothing in
		// every test.
		db.delete("txy_data", null, null);
		db.delete("record", null, null);
		// Every sound the MediaPlayer loads reports a 3000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		MainActivityGroup main = App.login(TEL, PASS);
		// The records tab must be selected before App.tab can return its activity.
		main.findViewById(R.id.btnRecord).performClick();
		records = App.tab(main, JiLuActivity.class);
	}

	@After
	public void tearDown() {
		App.stopServer();
	}

	@Test
	public void cloudListShowsUploadedRecordsWithTheirState() throws Exception {
		// This saves a 25-minute record at BEGIN and a 5-minute record at BEGIN + DAY.
		upload(LONG, SHORT);
		YuDuanJiLuActivity list = cloudList(2);
		// The list is newest first. The 5-minute row has no fourth line, while the 25-minute row
		// below ends with the ask label.
		assertEquals(RecordHelper.formatDate(BEGIN + DAY) + "\n" + week(1) + "\n05:00\n", App.texts(row(list, 0)));
		assertEquals(RecordHelper.formatDate(BEGIN) + "\n" + week(0) + "\n25:00\n问医生\n", App.texts(row(list, 1)));
		// Two records fill less than a page, so the footer is hidden.
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void moreButtonPagesByTwenty() throws Exception {
		long[] twenty = new long[20];
		java.util.Arrays.fill(twenty, SHORT);
		// Twenty records fill exactly one page.
		upload(twenty);
		ActivityController<YuDuanJiLuActivity> screen = open(20);
		YuDuanJiLuActivity list = screen.get();
		// With exactly twenty on the server and twenty shown, no more button appears.
		assertEquals(View.GONE, footer(list).getVisibility());
		save(BEGIN + 20 * DAY, SHORT);
		// Rows already uploaded no longer show a pending button, so only the new twenty-first
		// record is sent.
		upload();
		// A pause and resume makes the list fetch again. With 21 records on the server, the first
		// page of 20 now shows the footer.
		screen.pause().resume();
		App.waitFor(() -> footer(list).getVisibility() == View.VISIBLE);
		footer(list).performClick();
		// The count of 22 is all 21 rows plus the footer. After the second page the footer hides,
		// and row 20 is the oldest record.
		App.waitFor(() -> rows(list).getAdapter().getCount() == 22);
		assertEquals(View.GONE, footer(list).getVisibility());
		assertEquals(RecordHelper.formatDate(BEGIN), ((TextView) row(list, 20).findViewById(R.id.title)).getText());
		// Resuming reloads from the first page, back to 20 rows plus the footer.
		screen.pause().resume();
		App.waitFor(() -> rows(list).getAdapter().getCount() == 21);
		assertEquals(View.VISIBLE, footer(list).getVisibility());
	}

	@Test
	public void askDoctorFromTheRowLeavesItWaiting() throws Exception {
		upload(LONG);
		YuDuanJiLuActivity list = cloudList(1);
		// The remaining count before asking. Sending must lower it by exactly one.
		int asks = AppConfig.remainingAskCount;
		row(list, 0).findViewById(R.id.status_close).performClick();
		WenYiShengActivity ask = App.next(list, WenYiShengActivity.class);
		assertEquals("剩余咨询次数：" + asks + "次", ((TextView) ask.findViewById(R.id.wenyisheng_t1)).getText());
		((EditText) ask.findViewById(R.id.yijianshuru)).setText("胎心有时偏快，要紧吗？");
		ask.findViewById(R.id.fasong).performClick();
		App.waitFor(ask::isFinishing);
		assertEquals("提交成功，请等待医生回复", ShadowToast.getTextOfLatestToast());
		assertEquals(asks - 1, AppConfig.remainingAskCount);
		// The ask screen's result is handed back to the list as Android would on return, which
		// makes the row refresh to the waiting label.
		shadowOf(list).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
		assertEquals(RecordHelper.formatDate(BEGIN) + "\n" + week(0) + "\n25:00\n等待回复\n", App.texts(row(list, 0)));
	}

	@Test
	public void deleteOnlyRecordsNotAskedAbout() throws Exception {
		upload(LONG, LONG);
		// Upload numbers ids from 1 in the order sent, so id 2 is the BEGIN + DAY record, which is
		// row 0 as the newest.
		App.server.reply("2", "好");
		YuDuanJiLuActivity list = cloudList(2);
		list.findViewById(R.id.btn_select).performClick();
		// In select mode, the answered row refuses selection with a toast.
		rows(list).performItemClick(row(list, 0), 0, 0);
		assertEquals("问医生后不能删除！", ShadowToast.getTextOfLatestToast());
		row(list, 1).findViewById(R.id.delete_icon).performClick();
		TextView edit = list.findViewById(R.id.btn_edit);
		assertEquals("删除(1)", edit.getText());
		edit.performClick();
		App.popup().getContentView().findViewById(R.id.btn_confirm).performClick();
		// A count of 2 means one row plus the footer remains.
		App.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).getAdapter().getCount() == 2);
		assertEquals(RecordHelper.formatDate(BEGIN + DAY) + "\n" + week(1) + "\n25:00\n已回复\n", App.texts(row(list, 0)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_select).getVisibility());
	}

	@Test
	public void detailFetchesTheCurvePlaysAndKeepsTheSound() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is reported as mounted with 100000 free blocks, so saving the sound has
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		upload(LONG);
		// With the local heart data gone, the detail cannot use a local copy and must fetch the
		// curve from the server.
		DatabaseHolder.getInstance(records).getDatabase().delete("txy_data", null, null);
		YuDuanJiLuActivity list = cloudList(1);
		rows(list).performItemClick(row(list, 0), 0, 0);
		YunDuanJiLuXaingQingActivity detail = App.next(list, YunDuanJiLuXaingQingActivity.class);
		TextView time = detail.findViewById(R.id.duration);
		// The duration label fills once the curve and the sound have loaded.
		App.waitFor(() -> "00:00/25:00".equals(time.getText().toString()));
		assertEquals(RecordHelper.formatDate(BEGIN), ((TextView) detail.findViewById(R.id.with_ear)).getText());
		assertEquals("140", ((TextView) detail.findViewById(R.id.speed_shuzhi)).getText());
		// The first player is taken before reset, to show that reset releases it into the END
		// state.
		MediaPlayer first = ReflectionHelpers.getField(detail, "mediaPlayer");
		detail.findViewById(R.id.reset).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		detail.findViewById(R.id.play).performClick();
		// Plays for one second of the duration label, then pauses before saving.
		App.waitSeconds(detail, R.id.duration, 1);
		detail.findViewById(R.id.pause).performClick();
		detail.findViewById(R.id.bt_baocun).performClick();
		// Saving downloads the sound; the test waits for both the done text and the hidden save
		// button.
		App.waitFor(() -> "下载完成".equals(((TextView) detail.findViewById(R.id.text_info)).getText().toString())
				&& detail.findViewById(R.id.bt_baocun).getVisibility() == View.GONE);
		// The saved row is looked up by user, start time and length, and its path must point at
		// the downloaded file.
		Cursor kept = new RecordDao(detail).queryTxyByUserTime(uid, String.valueOf(BEGIN), String.valueOf(LONG));
		assertTrue(kept.moveToFirst());
		assertEquals(1044, new File(kept.getString(kept.getColumnIndex("path"))).length());
		assertEquals("问医生", ((TextView) detail.findViewById(R.id.ask_doctor)).getText());
		WenYiShengActivity ask = App.next(detail, WenYiShengActivity.class, R.id.ask_doctor);
		((EditText) ask.findViewById(R.id.yijianshuru)).setText("要紧吗？");
		ask.findViewById(R.id.fasong).performClick();
		App.waitFor(ask::isFinishing);
		// The result is passed back so the detail's ask button turns to the waiting text.
		shadowOf(detail).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
		assertEquals("等待回复中", ((TextView) detail.findViewById(R.id.ask_doctor)).getText());
	}

	@Test
	public void downloadWithoutSoundOnTheServerSaysSo() throws Exception {
		save(BEGIN, LONG);
		BengDiJiLuActivity local = App.next(records, BengDiJiLuActivity.class, R.id.imageView4);
		row(local, 0).findViewById(R.id.bendijilu_item_pendingBtn).performClick();
		// Reupload sends only the heart data; the row then reports the sound as still waiting, so
		// the server holds no sound for this record.
		App.popup().getContentView().findViewById(R.id.bendijilu_popup_reupload).performClick();
		App.waitFor(() -> App.texts(row(local, 0)).contains("胎音待上传"));
		DatabaseHolder.getInstance(records).getDatabase().delete("txy_data", null, null);
		YuDuanJiLuActivity list = cloudList(1);
		rows(list).performItemClick(row(list, 0), 0, 0);
		YunDuanJiLuXaingQingActivity detail = App.next(list, YunDuanJiLuXaingQingActivity.class);
		App.waitFor(() -> "00:00/25:00".equals(((TextView) detail.findViewById(R.id.duration)).getText().toString()));
		detail.findViewById(R.id.bt_baocun).performClick();
		App.waitFor(() -> "未找到胎音文件".equals(ShadowToast.getTextOfLatestToast()));
		// The failed download leaves no local row for the user.
		assertEquals(0, new RecordDao(detail).queryTxyByUser(uid).getCount());
	}

	@Test
	public void detailSaysWhenTheServerNoLongerHasTheRecord() throws Exception {
		upload(LONG);
		DatabaseHolder.getInstance(records).getDatabase().delete("txy_data", null, null);
		YuDuanJiLuActivity list = cloudList(1);
		// The first uploaded record's file is removed from the server data after the list has
		// loaded, so only the detail's fetch fails.
		new File(App.data, "records/1.properties").delete();
		rows(list).performItemClick(row(list, 0), 0, 0);
		App.next(list, YunDuanJiLuXaingQingActivity.class);
		App.waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void doctorReplyOpensFromTheDetail() throws Exception {
		upload(LONG);
		// The reply carries the reply text and the NST values shown on the reply screen.
		App.server.reply("1", "胎心正常，继续观察", "145", "12", "0", "3", "9", "15", "4", "20");
		YuDuanJiLuActivity list = cloudList(1);
		assertEquals(RecordHelper.formatDate(BEGIN) + "\n" + week(0) + "\n25:00\n已回复\n", App.texts(row(list, 0)));
		rows(list).performItemClick(row(list, 0), 0, 0);
		YunDuanJiLuXaingQingActivity detail = App.next(list, YunDuanJiLuXaingQingActivity.class);
		assertEquals("胎心正常，继续观察", ((TextView) detail.findViewById(R.id.reply)).getText());
		YiShengHuiFu reply = App.next(detail, YiShengHuiFu.class, R.id.reply);
		// The reply screen fills its text later, so the test idles 100 ms per poll until the label
		// is non-empty.
		App.waitFor(() -> {
			App.idle(100);
			return ((TextView) reply.findViewById(R.id.t)).getText().length() > 0;
		});
		String texts = App.texts(reply.getWindow().getDecorView());
		// The header lists the doctor, hospital, department and title before the reply text.
		assertTrue(texts, texts.startsWith("返回\n张丽\n" + AppConfig.hospitalName + "\n产科\n主任医师\n胎心正常，继续观察\n"));
		// Each of baseline, variability, deceleration and acceleration is followed by its verdict
		// line.
		assertTrue(texts, texts.contains("基线：145bps\n正常NST(-)\n变异：12bps\n正常NST(-)\n减速：0秒/20分钟\n正常NST(-)\n加速：3次\n正常NST(-)\n"));
	}

	/** Saves detections of these lengths, a day apart, as the live screen does; then {@link #upload()}. */
	void upload(long... lengths) throws Exception {
		// Record i starts at BEGIN + i days.
		for (int i = 0; i < lengths.length; i++) {
			save(BEGIN + i * DAY, lengths[i]);
		}
		upload();
	}

	/** Uploads every saved detection from the local list's popup (heart data, then the sound). */
	void upload() {
		BengDiJiLuActivity local = App.next(records, BengDiJiLuActivity.class, R.id.imageView4);
		// The rows are walked from the last to the first. Only rows with a visible pending button
		// are uploaded.
		for (int i = rows(local).getCount() - 1; i >= 0; i--) {
			View pending = row(local, i).findViewById(R.id.bendijilu_item_pendingBtn);
			if (pending.getVisibility() == View.VISIBLE) {
				// The toast is cleared first, so the wait below sees this upload's success toast
				// and not the previous row's.
				ShadowToast.reset();
				pending.performClick();
				App.popup().getContentView().findViewById(R.id.bendijilu_popup_upload).performClick();
				App.waitFor(() -> "胎音数据上传成功！".equals(ShadowToast.getTextOfLatestToast()));
			}
		}
		// The local list is closed so the next helper starts again from the records tab.
		local.finish();
	}

	/**
	 * Writes a local record the way the live screen does.
	 */
	static void save(long begin, long length) throws Exception {
		LocalRecordsTest.save(begin, length);
	}

	String week(int day) {
		// The expected gestation-age line comes from the local list's own formatter, called on a
		// bare instance.
		return new BengDiJiLuActivity().formatGestationAge(BEGIN + day * DAY);
	}

	YuDuanJiLuActivity cloudList(int n) {
		return open(n).get();
	}

	/** Opens the cloud list from the records tab and waits for {@code n} rows. */
	ActivityController<YuDuanJiLuActivity> open(int n) {
		// imageView5 starts the cloud list. A controller is built from that intent so tests can
		// pause and resume the screen.
		records.findViewById(R.id.imageView5).performClick();
		ActivityController<YuDuanJiLuActivity> screen = Robolectric.buildActivity(YuDuanJiLuActivity.class,
				shadowOf(records).getNextStartedActivity()).setup();
		// Here n + 1 is used because the adapter's last item is the footer.
		App.waitFor(() -> rows(screen.get()).getAdapter().getCount() == n + 1);
		return screen;
	}

	static ListView rows(Activity list) {
		// The local and cloud lists use different ListView ids.
		return list.findViewById(list instanceof BengDiJiLuActivity ? R.id.listView : R.id.records_list);
	}

	static View row(Activity list, int i) {
		// Each call builds a new row view, so clicks act through the listeners the adapter
		// attaches to that view.
		return rows(list).getAdapter().getView(i, null, rows(list));
	}

	static View footer(Activity list) {
		return row(list, rows(list).getAdapter().getCount() - 1);
	}
}
