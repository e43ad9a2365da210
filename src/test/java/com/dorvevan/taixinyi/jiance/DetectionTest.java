/*
 * Checks live detection through the Detect helpers, with the test server running for login. Some
 * tests log in and change detection or alarm settings through the settings screens. Others use
 * liveAs, which needs only a user id and a bound serial, and write the "lxl" preferences directly.
 * Sounds are counted through the live screen's SoundPool fields by reflection. After each test,
 * stop ends whatever screen live still holds.
 */
package com.dorvevan.taixinyi.jiance;

import static com.dorvevan.taixinyi.jiance.Detect.popup;
import static com.dorvevan.taixinyi.jiance.Detect.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.JianCeZhongActivity;
import com.dorvevan.taixinyi.module.jiance.jiancewancheng.JianCeWanChengActivity;
import com.dorvevan.taixinyi.module.shezhi.SheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.jianceshezhi.JianCeSheZhiActivity;
import com.dorvevan.taixinyi.module.shezhi.jingbaoshezhi.JingBaoSheZhiActivity;
import com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.chart.DataPoint;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.SessionRecord;
import com.dorvevan.taixinyi.util.model.UploadQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Live detection from the detect tab, saving it, and the detection and alarm settings it uses. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
	/**
	 * The live screen the test opened, passed to Detect.end afterwards. A test that has already
	 * destroyed it sets it to null.
	 */
	JianCeZhongActivity live;

	@Before
	public void start() throws Exception {
		App.useServer();
	}

	@After
	public void stop() throws Exception {
		Detect.end(live);
		App.stopServer();
	}

	/** Without login: a user id and a bound probe are all the detect tab needs. */
	JianCeZhongActivity liveAs(String user, int... rates) {
		AppConfig.userId = user;
		AppConfig.serialNum = "SN0006";
		// Assigning the field lets stop tear this screen down.
		return live = Detect.live(App.startMain(), rates);
	}

	static int color(JianCeZhongActivity live) {
		return ((TextView) live.findViewById(R.id.xylabel)).getCurrentTextColor();
	}

	static int played(JianCeZhongActivity live, String pool, int sound) {
		// Reads the SoundPool field with the given name and counts the playbacks of that sound
		// resource.
		SoundPool p = ReflectionHelpers.getField(live, pool);
		return shadowOf(p).getResourcePlaybacks(sound).size();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("lxl", 0);
	}

	static int icon(android.app.Activity a, int id) {
		// The resource id the image's drawable was created from, which shows whether an option
		// shows as on or off.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detectionStartedByTheButtonIsSavedForTheUser() throws Exception {
		MainActivityGroup main = Detect.login();
		// The count before this detection, so exactly one new record can be checked.
		int saved = RecordHelper.queryUserRecords(main).getCount();
		live = Detect.live(main, 140);
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnStartDetect).getVisibility());
		live.findViewById(R.id.btnStartDetect).performClick();
		int s = App.waitSeconds(live, R.id.hintText, 2);
		// The default limit is 20 minutes, so after s seconds the title shows 19:(60 − s); for s =
		// 2 that is 19:58.
		assertEquals(String.format("监测信号正常，19:%02d后将自动完成监测", 60 - s), text(live, R.id.jiancezhongTitle));
		assertEquals("140", text(live, R.id.xylabel));
		// A rate of 140 lies inside the range, so the label is green.
		assertEquals(0xFF619E43, color(live));
		// This click adds a movement mark, which the chart then draws as a second path.
		live.findViewById(R.id.abcView).performClick();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		View chart = ((ViewGroup) live.findViewById(R.id.waveformContainer)).getChildAt(0);
		chart.draw(canvas);
		assertEquals(2, shadowOf(canvas).getPathPaintHistoryCount()); // the curve and the movement mark
		assertEquals(chart.getWidth(), shadowOf(canvas).getLastDrawnRect().right, 0); // the 110-160 band spans the chart
		live.findViewById(R.id.btnFinishDetect).performClick();
		popup(R.id.cancelButton).performClick();
		App.next(live, JianCeWanChengActivity.class);

		Cursor c = RecordHelper.queryUserRecords(live);
		assertEquals(saved + 1, c.getCount());
		c.moveToFirst();
		SessionRecord r = RecordHelper.readRecord(c);
		// At least the two seconds waited.
		assertTrue(r.getCountTime() >= 2000);
		assertEquals(1, ((DataPoint) r.getItems().get(r.getItems().size() - 1)).getFlag());
		byte[] wav = Files.readAllBytes(new File(r.getSoundPath()).toPath());
		// The first 44 bytes are the canonical WAV header, and sound data must follow them.
		assertTrue(wav.length > 44 + 4000);
		assertEquals("RIFF", new String(wav, 0, 4));
		// Bytes 40 to 42 hold the data size little-endian, which must equal the file length minus
		// the header. Reading three bytes covers sizes below 16 MB.
		assertEquals(wav.length - 44, (wav[40] & 0xFF) | (wav[41] & 0xFF) << 8 | (wav[42] & 0xFF) << 16);
	}

	@Test
	public void detectionSettingsStartByThemselvesAndSetTheLength() throws Exception {
		MainActivityGroup main = Detect.login();
		main.findViewById(R.id.btnSettings).performClick();
		SheZhiActivity settings = App.tab(main, SheZhiActivity.class);
		JianCeSheZhiActivity screen = App.next(settings, JianCeSheZhiActivity.class, R.id.opera_jiance_item);
		screen.findViewById(R.id.autostart_button).performClick();
		screen.findViewById(R.id.autocomplete_option_30).performClick();
		assertTrue(prefs().getBoolean("zidongkaishi", false));
		// The 30-minute option is stored as 3.
		assertEquals(3, prefs().getInt("autocomplete", 0));
		assertEquals(R.drawable.on, icon(screen, R.id.autocomplete_option_30_icon));
		assertEquals(R.drawable.off, icon(screen, R.id.autocomplete_option_20_icon));

		live = Detect.live(main, 140);
		App.idle(1000);
		// Auto-start counts down on the finish button; one second in, it shows 10 seconds.
		assertEquals("10秒后开始...", text(live, R.id.btnFinishDetect));
		App.idle(10000);
		// After the countdown, detection starts on its own. The title then counts from 29 minutes,
		// matching the 30-minute setting.
		int s = App.waitSeconds(live, R.id.hintText, 1);
		assertEquals(String.format("监测信号正常，29:%02d后将自动完成监测", 60 - s), text(live, R.id.jiancezhongTitle));
	}

	@Test
	public void alarmSettingsSetTheRangeAndTheWarningInterval() throws Exception {
		MainActivityGroup main = Detect.login();
		main.findViewById(R.id.btnSettings).performClick();
		SheZhiActivity settings = App.tab(main, SheZhiActivity.class);
		JingBaoSheZhiActivity screen = App.next(settings, JingBaoSheZhiActivity.class, R.id.opera_jiankong_item);
		screen.findViewById(R.id.jingbao_shezhi_option_1).performClick();
		screen.findViewById(R.id.max_sensitive_option).performClick();
		// Option 1 sets a 1 for the warning interval and the maximum sensitivity sets syuzhi to 1.
		assertEquals(1, prefs().getInt("alerttime", 0));
		assertEquals(1, prefs().getInt("syuzhi", 0));
		assertEquals(R.drawable.ag_selected_b, icon(screen, R.id.max_sensitive_icon));

		live = Detect.live(main, 115);
		live.findViewById(R.id.btnStartDetect).performClick();
		App.waitSeconds(live, R.id.hintText, 2);
		// Under syuzhi 1 the normal range starts at 120, so 115 turns red and warns once.
		assertEquals(live.getResources().getColor(R.color.red), color(live));
		assertEquals(1, played(live, "warningSoundPool", R.raw.warning));
	}

	@Test
	public void warningsPlayAtMostOncePerIntervalAndNotWhenOff() throws Exception {
		prefs().edit().putInt("alerttime", 1).commit();
		liveAs("u6", 100).findViewById(R.id.btnStartDetect).performClick();
		// A rate of 100 is out of range. After four seconds exactly one warning has played, and a
		// second follows only later.
		App.waitSeconds(live, R.id.hintText, 4);
		assertEquals(1, played(live, "warningSoundPool", R.raw.warning));
		App.waitFor(() -> played(live, "warningSoundPool", R.raw.warning) == 2);
		Detect.end(live);

		// An alerttime of 0 turns the warning off, so the same rate plays nothing.
		prefs().edit().putInt("alerttime", 0).commit();
		liveAs("u6", 100).findViewById(R.id.btnStartDetect).performClick();
		App.waitSeconds(live, R.id.hintText, 2);
		assertEquals(0, played(live, "warningSoundPool", R.raw.warning));
	}

	@Test
	public void normalRangeIs110To160By120To160() throws Exception {
		// The probe streams these rates. With syuzhi unset, 110 is green and 161 is red.
		liveAs("u6", 110, 110, 161, 161);
		App.waitFor(() -> text(live, R.id.xylabel).equals("110"));
		assertEquals(0xFF619E43, color(live));
		App.waitFor(() -> text(live, R.id.xylabel).equals("161"));
		assertEquals(live.getResources().getColor(R.color.red), color(live));
		Detect.end(live);

		// Setting syuzhi to 1 narrows the range to 120 to 160, so 119 is red and 160 is green.
		prefs().edit().putInt("syuzhi", 1).commit();
		liveAs("u6", 119, 119, 160, 160);
		App.waitFor(() -> text(live, R.id.xylabel).equals("119"));
		assertEquals(live.getResources().getColor(R.color.red), color(live));
		App.waitFor(() -> text(live, R.id.xylabel).equals("160"));
		assertEquals(0xFF619E43, color(live));
	}

	@Test
	public void withoutAutoStartTheDetectionStartsAfter120Seconds() throws Exception {
		liveAs("u6", 140);
		// At 119 s the start button is still shown. At 120 s detection starts by itself and the
		// button hides.
		App.idle(119000);
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnStartDetect).getVisibility());
		App.idle(1000);
		assertEquals(View.GONE, live.findViewById(R.id.btnStartDetect).getVisibility());
		App.waitSeconds(live, R.id.hintText, 1);
		assertEquals("检测结束", text(live, R.id.btnFinishDetect));
	}

	@Test
	public void theTimeLimitEndsAndSavesTheDetection() throws Exception {
		liveAs("u6limit", 140).findViewById(R.id.btnStartDetect).performClick();
		App.waitSeconds(live, R.id.hintText, 1);
		// Moves the clock to 3 seconds before the 20-minute limit, so the limit is reached without
		// waiting.
		ReflectionHelpers.setField(live, "elapsedMillis", 1200000L - 3000);
		App.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		App.next(live, JianCeWanChengActivity.class);
		assertTrue(live.isFinishing());
		// Reaching the limit beeps once, ends the screen and saves one record.
		assertEquals(1, played(live, "beepSoundPool", R.raw.beep));
		assertEquals(1, RecordHelper.queryUserRecords(live).getCount());
	}

	@Test
	public void aLostLinkSavesTheDetectionAndShowsItWhole() throws Exception {
		// A 60-second sound duration for the saved detection.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		liveAs("u6lost", 140).findViewById(R.id.btnStartDetect).performClick();
		App.waitSeconds(live, R.id.hintText, 1);
		Detect.probe.disconnect();
		Thread.sleep(1500); // the detection waits for samples that no longer come
		App.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		assertEquals("蓝牙连接中断，监测数据已保存。", ShadowToast.getTextOfLatestToast());
		App.next(live, JianCeWanChengActivity.class);
		Cursor c = RecordHelper.queryUserRecords(live);
		c.moveToFirst();
		Thread.sleep(300);
		// Every data point of the saved record must be queued for upload; the 300 ms sleep comes
		// before this comparison.
		assertEquals(RecordHelper.readRecord(c).getItems().size(), UploadQueue.getInstance().size());
	}

	@Test
	public void aLinkLostBeforeTheStartLeavesNoCountdownBehind() throws Exception {
		liveAs("u6early", 140);
		// The link is lost before detection starts. The screen leaves, and nothing is saved.
		Detect.probe.disconnect();
		App.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		assertEquals(0, RecordHelper.queryUserRecords(live).getCount()); // nothing recorded, nothing saved
		Detect.screen.pause().stop().destroy();
		// Idling past the 120-second auto-start with the start button still shown proves the
		// countdown was cancelled.
		App.idle(120000);
		assertEquals(View.VISIBLE, live.findViewById(R.id.btnStartDetect).getVisibility());
		// The screen is already destroyed, so stop must not end it again.
		live = null;
	}

	@Test
	public void stoppingReturnsToTheMainScreenWithoutSaving() throws Exception {
		// Tab 2 is set beforehand to show that stopping does not return to it.
		MainActivityGroup.selectedTab = 2; // as a results screen leaves it
		liveAs("u6stop", 140).findViewById(R.id.btnStartDetect).performClick();
		App.waitSeconds(live, R.id.hintText, 1);
		// The back key asks to stop. The popup's cancelButton goes ahead, leaving without a saved
		// record.
		live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		popup(R.id.cancelButton).performClick();
		assertTrue(live.isFinishing());
		MainActivityGroup main = App.next(live, MainActivityGroup.class);
		assertEquals(0, RecordHelper.queryUserRecords(live).getCount());
		// The main screen's content shows the WeiTaiJianYiActivity tab, not tab 2.
		assertTrue(App.tab(main, WeiTaiJianYiActivity.class).getWindow().getDecorView()
				== ((android.view.ViewGroup) main.findViewById(R.id.content)).getChildAt(0));
	}
}
