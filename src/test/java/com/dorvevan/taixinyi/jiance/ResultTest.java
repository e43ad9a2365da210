/*
 * Runs the results screen under Robolectric. Each test builds that screen in one of two ways:
 * detect() runs a live detection through the Detect helpers, and saved() writes a record straight
 * through RecordHelper and then builds JianCeWanChengActivity. latest() reads the newest stored
 * record back, so assertions compare the screen, the upload state and the sound path against what
 * was saved. start() and stop() start and stop the upload server for every test. stop() also
 * passes live to Detect.end, even when saved() left it null.
 */
package com.dorvevan.taixinyi.jiance;

import static com.dorvevan.taixinyi.jiance.Detect.popup;
import static com.dorvevan.taixinyi.jiance.Detect.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.JianCeZhongActivity;
import com.dorvevan.taixinyi.module.jiance.JianceActivity;
import com.dorvevan.taixinyi.module.jiance.jiancewancheng.JianCeWanChengActivity;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.bluetooth_.JunitChartView;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/** The results screen a detection opens: its record, playback, and uploads to the replacement. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/**
	 * Set only by detect(); tests that use saved() leave it null.
	 */
	JianCeZhongActivity live;
	JianCeWanChengActivity result;

	@Before
	public void start() throws Exception {
		App.useServer();
		// Every MediaPlayer source reports a 60000 ms duration and no preparation delay, so
		// playback can start at once whatever file the record points to.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void stop() throws Exception {
		Detect.end(live);
		App.stopServer();
	}

	/** A logged-in user's detection of n seconds at these rates: the results screen it opens. */
	void detect(int n, int... rates) throws Exception {
		live = Detect.live(Detect.login(), rates);
		result = Detect.record(live, n);
		// Both detect() and saved() deliver window focus by hand, so the screen is in the same
		// state on either path before any assertion.
		result.onWindowFocusChanged(true);
	}

	/** A 4-second record at 140 of a new account, saved, and the results screen opened on it. */
	void saved() throws Exception {
		// The value App.account returns becomes the current user id, which the record and later
		// uploads are made under.
		AppConfig.userId = App.account("13800000016", "abc123");
		// The trailing slash matters: paths are built by concatenation, as in appDir + "r6.WAV".
		AppConfig.appDir = Files.createTempDirectory("sd") + "/";
		String path = AppConfig.appDir + "r6.WAV";
		// 44 zero bytes for the header, then 16000 data bytes; over the 4000 ms count time that is
		// 4000 bytes a second, the same rate as DetectTest's 2000 bytes per half-second point.
		Files.write(new File(path).toPath(), new byte[44 + 16000]);
		RecordHelper.rewriteHeader(AppConfig.appDir, "r6.WAV");
		ArrayList<DataPoint> items = new ArrayList<>();
		// Eight points over 4 s gives two per second, the layout the playback test reads with
		// index 2 * s - 1.
		for (int i = 0; i < 8; i++) {
			items.add(new DataPoint());
			items.get(i).setValue(140);
		}
		SessionRecord r = new SessionRecord();
		r.setSoundPath(path);
		r.setItems(items);
		r.setBeginTime(System.currentTimeMillis());
		r.setCountTime(4000);
		RecordHelper.saveRecord(r, RuntimeEnvironment.getApplication());
		// Built only after saveRecord, so the row latest() queries is already stored.
		result = Robolectric.buildActivity(JianCeWanChengActivity.class).setup().get();
		result.onWindowFocusChanged(true);
	}

	SessionRecord latest() {
		Cursor c = RecordHelper.queryLatestRecord(result);
		// The result of moveToFirst is not checked, so at least one saved record is a
		// precondition.
		c.moveToFirst();
		return RecordHelper.readRecord(c);
	}

	void click(int id) {
		result.findViewById(id).performClick();
	}

	/**
	 * Opens the save button's popup and clicks the entry with id choice, which is either
	 * uploadImage or uploadImageandTaiyin.
	 */
	void upload(int choice) {
		click(R.id.save_button);
		popup(choice).performClick();
	}

	@Test
	public void resultsPlayPauseAndResetTheRecordWithItsHeartRate() throws Exception {
		detect(3, 120, 130, 140, 150);
		SessionRecord r = latest();
		assertEquals(RecordHelper.formatDate(r.getBeginTime()), text(result, R.id.datetime));
		assertEquals("00:00/00:03", text(result, R.id.time));
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		JunitChartView chart = (JunitChartView) ((ViewGroup) result.findViewById(R.id.wave_container)).getChildAt(0);
		chart.draw(canvas);
		// A single path paint means the whole heart-rate curve is drawn as one path.
		assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount()); // the whole curve
		assertEquals(chart.getWidth() - chart.getMargin(), shadowOf(canvas).getLastDrawnRect().right, 0); // the 110-160 band, margin to margin
		click(R.id.play_button);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pause_button).getVisibility());
		// waitSeconds returns the second the time label reached. For example, s = 1 reads items[1]
		// and s = 2 reads items[3], the second point of each second.
		int s = App.waitSeconds(result, R.id.time, 1); // each second shows its second point's rate
		assertEquals("" + ((DataPoint) r.getItems().get(2 * s - 1)).getValue(), text(result, R.id.xinlvText));
		s = App.waitSeconds(result, R.id.time, s + 1);
		assertEquals("" + ((DataPoint) r.getItems().get(2 * s - 1)).getValue(), text(result, R.id.xinlvText));
		click(R.id.pause_button);
		assertEquals(View.VISIBLE, result.findViewById(R.id.play_button).getVisibility());
		// The label must still show s after 1.5 s paused, which shows that pause really holds the
		// position.
		Thread.sleep(1500);
		App.idle(0);
		assertEquals(String.format("00:%02d/00:03", s), text(result, R.id.time));
		click(R.id.reset_button);
		assertEquals("00:00/00:03", text(result, R.id.time));
		click(R.id.play_button);
		s = App.waitSeconds(result, R.id.time, 1);
		assertEquals("" + ((DataPoint) r.getItems().get(2 * s - 1)).getValue(), text(result, R.id.xinlvText));
		// After reset, playback runs to the end of the 3 s record by itself, and the finished
		// screen shows 00:00 with the play button back.
		App.waitFor(() -> result.findViewById(R.id.play_button).getVisibility() == View.VISIBLE);
		assertEquals("00:00/00:03", text(result, R.id.time));

		// The left title button finishes the results screen and returns to the main group on its
		// detect tab.
		click(R.id.title_btn_left);
		assertTrue(result.isFinishing());
		MainActivityGroup main = App.next(result, MainActivityGroup.class);
		assertTrue(App.tab(main, JianceActivity.class) != null);
	}

	@Test
	public void uploadSendsTheHeartDataThenTheSoundUnderTheServersName() throws Exception {
		detect(2, 140);
		String recorded = latest().getSoundPath();
		upload(R.id.uploadImage);
		assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		App.waitFor(() -> text(result, R.id.save_button).equals("已上传"));
		assertEquals("上传胎音数据成功！", ShadowToast.getTextOfLatestToast());
		SessionRecord r = latest();
		// After a successful upload, the record points at a file named with the server's name, and
		// the recorded file is gone (checked below).
		assertEquals(AppConfig.appDir + AppConfig.serverFileName + ".WAV", r.getSoundPath());
		assertEquals(1, r.getUploadState());
		assertFalse(new File(recorded).exists());
		// Reads the uploaded copy back from the server, at uploadUrl + userId + "/" +
		// serverFileName + ".WAV", and compares it byte for byte with the local file.
		byte[] sent = new URL(AppConfig.uploadUrl + AppConfig.userId + "/" + AppConfig.serverFileName + ".WAV").openStream().readAllBytes();
		assertArrayEquals(Files.readAllBytes(new File(r.getSoundPath()).toPath()), sent);
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		// The record id is everything after the first underscore of the server's name. For
		// example, a name of the form user_1, as used further down, gives "1".
		String id = AppConfig.serverFileName.substring(AppConfig.serverFileName.indexOf('_') + 1);
		// App.account's due date is 100 days ahead: 180 days of pregnancy
		assertTrue(Files.readString(new File(App.data, "records/" + id + ".properties").toPath()).contains("yunzhou=孕25周+5天"));
	}

	@Test
	public void noUploadWhilePlayingAndNoPlayingWhileUploading() throws Exception {
		saved();
		click(R.id.play_button);
		click(R.id.save_button);
		assertEquals("胎音播放中，不能上传！", ShadowToast.getTextOfLatestToast());
		// Reset stops playback, which is what lets the next upload proceed.
		click(R.id.reset_button);
		upload(R.id.uploadImageandTaiyin);
		click(R.id.play_button);
		assertEquals("上传胎音中不能播放！", ShadowToast.getTextOfLatestToast());
		App.waitFor(() -> text(result, R.id.save_button).equals("上传胎音"));
		// After the uploadImageandTaiyin choice completes, the label reads 上传胎音 again and the
		// record's state is -1, not the 1 that uploadImage gives.
		assertEquals(-1, latest().getUploadState());
		upload(R.id.uploadImage);
		click(R.id.play_button);
		assertEquals("上传胎音中不能播放！", ShadowToast.getTextOfLatestToast());
		App.waitFor(() -> text(result, R.id.save_button).equals("已上传"));
		click(R.id.play_button);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pause_button).getVisibility());
	}

	@Test
	public void refusalsAndNetworkFailuresShowTheirMessagesAndChangeNothing() throws Exception {
		saved();
		String user = AppConfig.userId;
		// The "404" user id makes the server refuse the upload. The state stays 0 and the real id
		// is restored afterwards.
		AppConfig.userId = "404";
		upload(R.id.uploadImageandTaiyin);
		App.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, latest().getUploadState());
		AppConfig.userId = user;
		// A directory already sits at the server's name, so the rename cannot happen and the
		// record keeps pointing at its existing sound file.
		new File(AppConfig.appDir + user + "_1.WAV").mkdir(); // the server's name for the record, taken
		upload(R.id.uploadImageandTaiyin);
		App.waitFor(() -> text(result, R.id.save_button).equals("上传胎音"));
		assertTrue(new File(latest().getSoundPath()).isFile()); // the sound stays where the record points
		String host = AppConfig.serverHost;
		// A stub server answers 200 "OK" to every request. The app reports that reply with the
		// network-failure message.
		HttpServer text = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		text.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("OK".getBytes());
			ex.close();
		});
		text.start();
		// serverHost is pointed at the stub's ephemeral port and restored once the stub stops.
		AppConfig.serverHost = "http://127.0.0.1:" + text.getAddress().getPort();
		upload(R.id.uploadImage);
		App.waitFor(() -> !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		assertEquals("上传失败，请检查网络情况重试。", ShadowToast.getTextOfLatestToast());
		text.stop(0);
		AppConfig.serverHost = host;
		// With the real server back, the "404" id on uploadImage brings the no-record message, and
		// the state drops to -1.
		AppConfig.userId = "404";
		upload(R.id.uploadImage);
		App.waitFor(() -> "没有对应的监测记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上传胎音", text(result, R.id.save_button));
		assertEquals(-1, latest().getUploadState());
		// With the server stopped, the connection fails and the network message shows. The last
		// lines confirm that playback still works after all these failures.
		App.stopServer();
		upload(R.id.uploadImage);
		App.waitFor(() -> "上传失败，请检查网络情况重试。".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.play_button);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pause_button).getVisibility());
	}
}
