/*
 * Robolectric tests of the records tab: the counts on its home screen, the local list, the record
 * detail with playback, uploads of heart data and sound, deletes, and the offline queue sent at
 * the next app start. Every test gets a new temporary appDir, a fresh account on the test server,
 * and emptied txy_data and record tables. The media player stub reports 3000 ms for every source.
 * Detections are stored by save, through the same RecordHelper.saveRecord call the app uses.
 * Checks read view texts through row and text, the uploadstate column through state, and files the
 * server kept under App.data. ProfileTest reuses save and open.
 */
package com.dorvevan.taixinyi.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jilu.JiLuActivity;
import com.dorvevan.taixinyi.module.jilu.bendijilu.BengDiJiLuActivity;
import com.dorvevan.taixinyi.module.jilu.bendijiluxiangqing.BenDiJiLuXiangQingActivity;
import com.dorvevan.taixinyi.module.jilu.yunduanjilu.YuDuanJiLuActivity;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.dao.DatabaseHolder;
import com.dorvevan.taixinyi.util.dao.Initial;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

/** The records tab, the local list, its detail, uploads and deletes, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {
	static final String TEL = "13800000007", PASS = "secret7";
	/**
	 * T2 is now rounded down to a whole second and moved back one day, and T1 is a day before
	 * that. Both dates therefore lie before today.
	 */
	static final long T2 = System.currentTimeMillis() / 1000 * 1000 - 86400000L, T1 = T2 - 86400000L;
	/**
	 * LONG is 25 minutes (1,500,000 ms), over the 20-minute mark the records home counts; SHORT is
	 * 5 minutes, under it.
	 */
	static final long LONG = 25 * 60 * 1000, SHORT = 5 * 60 * 1000;
	String uid;

	@Before
	public void setUp() throws Exception {
		App.useServer();
		// A new directory per test keeps WAV files and the upload log from mixing between tests.
		AppConfig.appDir = Files.createTempDirectory("taixinyi").toString() + "/";
		uid = App.account(TEL, PASS);
		SQLiteDatabase db = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		// Both tables are emptied so counts and list positions reflect only this test's saves.
		db.delete("txy_data", null, null);
		db.delete("record", null, null);
		// Every sound source reports a 3000 ms duration to the player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	@After
	public void tearDown() {
		App.stopServer();
	}

	@Test
	public void recordsHomeShowsProfileLocalAndServerCounts() throws Exception {
		MainActivityGroup main = App.login(TEL, PASS);
		save(T1, LONG);
		save(T2, SHORT);
		main.findViewById(R.id.btnRecord).performClick();
		JiLuActivity home = App.tab(main, JiLuActivity.class);
		// The consult count arrives from the server, so waiting on it means the other fields are
		// filled too.
		App.waitFor(() -> "咨询0次".equals(text(home, R.id.jiancetext3)));
		assertEquals("李娜", text(home, R.id.yuchanqi_time));
		assertEquals("张丽", text(home, R.id.xingming));
		assertEquals("已保存2条记录", text(home, R.id.bendijilu));
		// The latest detection time is T2, the newer of the two saves.
		assertEquals(RecordHelper.formatDate(T2), text(home, R.id.jiancetime));
		assertEquals("已经进行2次监测", text(home, R.id.jiancetext));
		// Only the LONG save is over 20 minutes.
		assertEquals("其中1次为大于20分钟监测", text(home, R.id.jiancetext2));
		assertEquals("已保存0条记录", text(home, R.id.yunduanjilu));
		App.next(home, BengDiJiLuActivity.class, R.id.imageView4);
		App.next(home, YuDuanJiLuActivity.class, R.id.imageView5);
	}

	@Test
	public void recordsHomeSaysWhenTheServerFails() throws Exception {
		MainActivityGroup main = App.login(TEL, PASS);
		save(T1, LONG);
		// Appending a path segment sends every request where the server has nothing, so the fetch
		// fails.
		AppConfig.serverHost += "/gone";
		main.findViewById(R.id.btnRecord).performClick();
		JiLuActivity home = App.tab(main, JiLuActivity.class);
		App.waitFor(() -> "获取数据失败，请检查网络情况重试。".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must be gone once the failure toast shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Local counts do not depend on the server and still show.
		assertEquals("已保存1条记录", text(home, R.id.bendijilu));
	}

	@Test
	public void localListShowsNewestFirstAndOpensTheDetail() throws Exception {
		BengDiJiLuActivity list = localList(T1, T2);
		// Newest first: row 0 is T2 with its 5-minute length. formatDate loses its first five
		// characters in the list, and every row starts out pending.
		assertEquals(RecordHelper.formatDate(T2).substring(5) + "\n05:00\n待上传\n", App.texts(row(list, 0)));
		assertEquals(RecordHelper.formatDate(T1).substring(5) + "\n25:00\n待上传\n", App.texts(row(list, 1)));
		// Set so the detail's week matches week(T1), which assumes a due date of 1 April 2027.
		AppConfig.dueDate = "2027年4月1日";
		BenDiJiLuXiangQingActivity detail = open(list, 1);
		assertEquals(week(T1), text(detail, R.id.app_tv_jianceyunzhou));
		assertEquals(RecordHelper.formatDate(T1), text(detail, R.id.benDiJiLuXiangQing_tv_date));
	}

	@Test
	public void deleteNeedsAPickAndCancelLeavesEditMode() throws Exception {
		BengDiJiLuActivity list = localList(T1, T2);
		list.findViewById(R.id.edit_button).performClick();
		list.findViewById(R.id.delete_button).performClick();
		// Deleting with nothing picked only toasts.
		assertEquals("请选中要删除的数据", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.bendijilu_item_checkBox).performClick();
		assertEquals("删除(1)", text(list, R.id.delete_button));
		list.findViewById(R.id.cancel_button).performClick();
		// Cancel hides the checkboxes and the delete button, and resets its count label.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.bendijilu_item_checkBox).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.delete_button).getVisibility());
		assertEquals("删除", text(list, R.id.delete_button));
		list.findViewById(R.id.edit_button).performClick();
		// In edit mode a row tap selects instead of opening the detail. Row 1 is T1, so T2 is what
		// remains.
		rows(list).performItemClick(row(list, 1), 1, 1);
		assertEquals("已选择1条记录", ShadowToast.getTextOfLatestToast());
		assertEquals("删除(1)", text(list, R.id.delete_button));
		list.findViewById(R.id.delete_button).performClick();
		assertEquals(1, rows(list).getCount());
		assertEquals(RecordHelper.formatDate(T2).substring(5) + "\n05:00\n待上传\n", App.texts(row(list, 0)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.edit_button).getVisibility());
	}

	@Test
	public void uploadFromTheListSendsHeartDataThenTheSound() throws Exception {
		BengDiJiLuActivity list = localList(T1);
		// pendingBtn is the row's button while the record is pending.
		row(list, 0).findViewById(R.id.bendijilu_item_pendingBtn).performClick();
		App.popup().getContentView().findViewById(R.id.bendijilu_popup_upload).performClick();
		App.waitFor(() -> "胎音数据上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RecordHelper.formatDate(T1).substring(5) + "\n25:00\n已上传\n", App.texts(row(list, 0)));
		// After upload the sound is renamed to <uid>_1.WAV under appDir.
		assertTrue(new File(AppConfig.appDir, uid + "_1.WAV").exists());
		// 1044 bytes is the size save writes, so the server got the whole file.
		assertEquals(1044, new File(App.data, "upload/" + uid + "/" + uid + "_1.WAV").length());
	}

	@Test
	public void heartDataAloneLeavesTheSoundPendingUntilSent() throws Exception {
		BengDiJiLuActivity list = localList(T1);
		row(list, 0).findViewById(R.id.bendijilu_item_pendingBtn).performClick();
		// The reupload option sends only the heart data, leaving the row marked as sound pending.
		App.popup().getContentView().findViewById(R.id.bendijilu_popup_reupload).performClick();
		App.waitFor(() -> App.texts(row(list, 0)).endsWith("\n胎音待上传\n"));
		row(list, 0).findViewById(R.id.bendijilu_item_failedBtn).performClick();
		View popup = App.popup().getContentView();
		// For a record whose heart data is already sent, the popup hides the heart-data option and
		// offers only the sound.
		assertEquals(View.INVISIBLE, popup.findViewById(R.id.bendijilu_popup_reupload).getVisibility());
		assertEquals("上传胎音\n取消\n", App.texts(popup).substring(App.texts(popup).indexOf("上传胎音")));
		popup.findViewById(R.id.bendijilu_popup_upload).performClick();
		App.waitFor(() -> App.texts(row(list, 0)).endsWith("\n已上传\n"));
	}

	@Test
	public void listUploadShowsRefusalsAndFailures() throws Exception {
		BengDiJiLuActivity list = localList(T1);
		// An id the server does not know makes it refuse the upload with its own message.
		AppConfig.userId = "999";
		row(list, 0).findViewById(R.id.bendijilu_item_pendingBtn).performClick();
		App.popup().getContentView().findViewById(R.id.bendijilu_popup_upload).performClick();
		App.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The real id is restored so the next failure comes from the broken host alone.
		AppConfig.userId = uid;
		AppConfig.serverHost += "/gone";
		row(list, 0).findViewById(R.id.bendijilu_item_pendingBtn).performClick();
		App.popup().getContentView().findViewById(R.id.bendijilu_popup_reupload).performClick();
		App.waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A failed upload leaves the row pending.
		assertTrue(App.texts(row(list, 0)).endsWith("\n待上传\n"));
	}

	@Test
	public void detailPlaysPausesAndResetsWithTheHeartRate() throws Exception {
		BenDiJiLuXiangQingActivity detail = open(localList(T1), 0);
		// The total comes from the 25-minute count time and not from the 3000 ms the player
		// reports.
		assertEquals("00:00/25:00", text(detail, R.id.benDiJiLuXiangQing_tv_playtime));
		// The heart rate starts at the first saved point, 140.
		assertEquals("140", text(detail, R.id.benDiJiLuXiangQing_tv_heart_rate));
		assertEquals("上传", text(detail, R.id.benDiJiLuXiangQing_tv_upload));
		detail.findViewById(R.id.benDiJiLuXiangQing_iv_play).performClick();
		// After at least 2 seconds of play, the rate shown has moved past the first two points to
		// 170.
		int s = App.waitSeconds(detail, R.id.benDiJiLuXiangQing_tv_playtime, 2);
		assertEquals("170", text(detail, R.id.benDiJiLuXiangQing_tv_heart_rate));
		detail.findViewById(R.id.benDiJiLuXiangQing_tv_upload).performClick();
		// While sound is playing, upload is refused with a toast.
		assertEquals("胎音播放中，不能上传！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.benDiJiLuXiangQing_iv_pause).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.benDiJiLuXiangQing_iv_play).getVisibility());
		App.idle(3000);
		// Paused for 3000 ms, the time must not move from the second read at pause.
		assertEquals(String.format("00:%02d/25:00", s), text(detail, R.id.benDiJiLuXiangQing_tv_playtime));
		detail.findViewById(R.id.benDiJiLuXiangQing_iv_reset).performClick();
		// Reset returns both the time and the rate to the first point.
		assertEquals("00:00/25:00", text(detail, R.id.benDiJiLuXiangQing_tv_playtime));
		assertEquals("140", text(detail, R.id.benDiJiLuXiangQing_tv_heart_rate));
	}

	@Test
	public void detailUploadsHeartDataAloneThenTheSoundOrBothInTurn() throws Exception {
		BengDiJiLuActivity list = localList(T1, T2);
		AppConfig.dueDate = "2027年4月1日";
		// Row 1 is the T1 record.
		BenDiJiLuXiangQingActivity detail = open(list, 1);
		detail.findViewById(R.id.benDiJiLuXiangQing_tv_upload).performClick();
		// upload_now sends only the heart data. The button then offers the sound, the file is
		// renamed to <uid>_1.WAV, and the row's state is -1.
		App.popup().getContentView().findViewById(R.id.popuwind_upload_tv_upload_now).performClick();
		App.waitFor(() -> "上传胎音".equals(text(detail, R.id.benDiJiLuXiangQing_tv_upload)));
		assertEquals(AppConfig.appDir + uid + "_1.WAV", AppConfig.currentRecordPath);
		assertEquals(-1, state(AppConfig.currentRecordPath));
		detail.findViewById(R.id.benDiJiLuXiangQing_tv_upload).performClick();
		View popup = App.popup().getContentView();
		// With the heart data sent, the popup hides the heart-data option.
		assertEquals(View.INVISIBLE, popup.findViewById(R.id.popuwind_upload_tv_upload_now).getVisibility());
		popup.findViewById(R.id.popuwind_upload_tv_upload_t).performClick();
		App.waitFor(detail::isFinishing);
		assertEquals("胎音上传成功", ShadowToast.getTextOfLatestToast());
		// State 1 marks both parts sent.
		assertEquals(1, state(AppConfig.appDir + uid + "_1.WAV"));
		BenDiJiLuXiangQingActivity second = open(list, 0);
		second.findViewById(R.id.benDiJiLuXiangQing_tv_upload).performClick();
		// For the untouched T2 record, upload_t sends heart data and then sound in one go.
		App.popup().getContentView().findViewById(R.id.popuwind_upload_tv_upload_t).performClick();
		App.waitFor(second::isFinishing);
		assertEquals(1, state(AppConfig.appDir + uid + "_2.WAV"));
		assertEquals(1044, new File(App.data, "upload/" + uid + "/" + uid + "_2.WAV").length());
		// The server stored the T2 record with the week for that day.
		assertTrue(Files.readString(new File(App.data, "records/2.properties").toPath()).contains("yunzhou=" + week(T2)));
	}

	@Test
	public void heartDataThenSoundMarksTheHeartDataOnlyUntilTheSoundIsSent() throws Exception {
		BenDiJiLuXiangQingActivity detail = open(localList(T1), 0);
		String path = AppConfig.currentRecordPath;
		// With its WAV gone the sound cannot go. The heart data is still sent, and the state stays
		// at -1.
		new File(path).delete();
		detail.findViewById(R.id.benDiJiLuXiangQing_tv_upload).performClick();
		App.popup().getContentView().findViewById(R.id.popuwind_upload_tv_upload_t).performClick();
		App.waitFor(() -> "上传胎音".equals(text(detail, R.id.benDiJiLuXiangQing_tv_upload)));
		assertEquals(-1, state(path));
	}

	@Test
	@Config(application = Restart.class)
	public void nextStartSendsTheRecordsSavedOffline() throws Exception {
		App.login(TEL, PASS);
		save(T1, LONG);
		Application app = RuntimeEnvironment.getApplication();
		// Both wifi and mobile are reported disconnected before the app start is run again.
		ShadowConnectivityManager net = shadowOf(app.getSystemService(ConnectivityManager.class));
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, true, State.DISCONNECTED));
		}
		AppConfig.addRecordsUrl = null;
		// Calling onCreate again runs the start-up upload of records still in state 0.
		app.onCreate();
		File log = new File(AppConfig.appDir, "uploadlog.txt");
		assertTrue(Files.readString(log.toPath()).endsWith("上传结果：无网络，无法上传！\r\n"));
		// With no network the saved record stays in state 0.
		assertEquals(1, new RecordDao(app).queryRecordsByState(0).getCount());
		// Mobile info set to null must still read as no network.
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a phone without a mobile radio
		log.delete();
		app.onCreate();
		assertTrue(Files.readString(log.toPath()).endsWith("上传结果：无网络，无法上传！\r\n"));
		// With wifi connected, the next start sends the queued record and the log ends with the
		// JSON it sent.
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		app.onCreate();
		App.waitFor(() -> new RecordDao(app).queryRecordsByState(0).getCount() == 0);
		assertTrue(Files.readString(log.toPath()).endsWith("上传结果：上传成功！\r\n[{\"userid\":\"" + uid + "\",\"jiancetime\":" + T1 + ",\"jianceshichang\":" + LONG + "}]\r\n"));
		// The server kept the detection time under usage.
		assertTrue(Files.readString(new File(App.data, "usage/1.properties").toPath()).contains("jiancetime=" + T1));
	}

	/** The app, with the replacement's host in place of the one it chose for addrecords, as App.useServer does for the others. */
	public static class Restart extends Initial {
		@Override
		public void upload(String url, String jarray, RecordDao rd) {
			// Sends the start-up upload to the test server's port when one is running, and to the
			// given URL when none is.
			super.upload(App.server == null ? url : url.replace(AppConfig.serverHost, "http://127.0.0.1:" + App.server.port()), jarray, rd);
		}
	}

	/** Opens row {@code i} of the local list: its detail. */
	public static BenDiJiLuXiangQingActivity open(BengDiJiLuActivity list, int i) {
		rows(list).performItemClick(row(list, i), i, i);
		// The item click starts the detail activity, which App.next returns.
		return App.next(list, BenDiJiLuXiangQingActivity.class);
	}

	static int state(String path) {
		Cursor c = new RecordDao(RuntimeEnvironment.getApplication()).queryTxyByPath(path);
		// 9 is returned when no row has this path, so any check expecting 1 or -1 fails.
		return c.moveToFirst() ? c.getInt(c.getColumnIndex("uploadstate")) : 9;
	}

	/** Logs in, saves detections that began at {@code begins}, and opens the local list from the records tab. */
	BengDiJiLuActivity localList(long... begins) throws Exception {
		MainActivityGroup main = App.login(TEL, PASS);
		for (long begin : begins) {
			// T1 always gets the 25-minute length and every other start the 5-minute one, which
			// the list texts rely on.
			save(begin, begin == T1 ? LONG : SHORT);
		}
		main.findViewById(R.id.btnRecord).performClick();
		// imageView4 on the records home opens the local list.
		return App.next(App.tab(main, JiLuActivity.class), BengDiJiLuActivity.class, R.id.imageView4);
	}

	/** A detection saved as the live screen saves it: its WAV under appDir, then RecordHelper.saveRecord. */
	public static String save(long begin, long length) throws Exception {
		// The WAV is named by its start time in milliseconds.
		File wav = new File(AppConfig.appDir, begin + ".WAV");
		wav.getParentFile().mkdirs();
		// 1044 zero bytes give rewriteHeader a file to write its header into. The upload tests
		// compare against this size.
		Files.write(wav.toPath(), new byte[1044]);
		RecordHelper.rewriteHeader(AppConfig.appDir, wav.getName());
		ArrayList<DataPoint> points = new ArrayList<DataPoint>();
		for (int i = 0; i < 10; i++) {
			DataPoint p = new DataPoint();
			// The first two points are 140 and the other eight 170, as the playback test reads.
			p.setValue(i < 2 ? 140 : 170);
			points.add(p);
		}
		SessionRecord record = new SessionRecord();
		record.setSoundPath(wav.getPath());
		record.setItems(points);
		record.setBeginTime(begin);
		record.setCountTime(length);
		// State 0 is what queryRecordsByState(0) counts as not yet uploaded.
		record.setUploadState(0);
		RecordHelper.saveRecord(record, RuntimeEnvironment.getApplication());
		return wav.getPath();
	}

	/** The pregnancy week on the day {@code begin} for a due date of 2027-04-01: 280 days less the days left. */
	static String week(long begin) {
		// A due date 100 days after the detection day gives d = 180, that is 孕25周+5天. The days are
		// counted between local calendar dates.
		long d = 280 - ChronoUnit.DAYS.between(Instant.ofEpochMilli(begin).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.of(2027, 4, 1));
		return "孕" + d / 7 + "周+" + d % 7 + "天";
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView rows(Activity list) {
		// The list view of either list screen.
		return list.findViewById(R.id.listView);
	}

	static View row(Activity list, int i) {
		// Builds the row with no recycled view, so it reflects the adapter's current data rather
		// than the one on screen.
		return rows(list).getAdapter().getView(i, null, rows(list));
	}
}
