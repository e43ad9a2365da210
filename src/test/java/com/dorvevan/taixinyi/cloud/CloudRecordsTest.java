package com.dorvevan.taixinyi.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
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
import com.dorvevan.taixinyi.module.jilu.yunduanjilu.YuDuanJiLuActivity;
import com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing.YunDuanJiLuXaingQingActivity;
import com.dorvevan.taixinyi.util.dao.RecordDao;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The cloud records, asking the doctor and the doctor's reply, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordsTest {
	static final String TEL = "13800000008", PASS = "secret8";
	static final long LONG = 25 * 60 * 1000, SHORT = 5 * 60 * 1000;
	static String uid;

	@Before
	public void setUp() throws Exception {
		App.useServer();
		uid = App.account(TEL, PASS);
		AppConfig.appDir = Files.createTempDirectory("sd") + "/";
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	@After
	public void tearDown() {
		App.stopServer();
	}

	@Test
	public void cloudListShowsUploadedRecordsWithTheirState() throws Exception {
		upload("2026-03-01 09:00:00", LONG);
		upload("2026-03-02 10:00:00", SHORT);
		YuDuanJiLuActivity list = cloudList(2);
		assertEquals("2026-03-02 10:00:00\n孕20周+1天\n05:00\n", App.texts(row(list, 0)));
		assertEquals("2026-03-01 09:00:00\n孕20周+1天\n25:00\n问医生\n", App.texts(row(list, 1)));
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void moreButtonPagesByTwenty() throws Exception {
		for (int i = 0; i < 20; i++) {
			upload(String.format("2026-03-01 09:%02d:00", i), LONG);
		}
		ActivityController<YuDuanJiLuActivity> screen = open(20);
		YuDuanJiLuActivity list = screen.get();
		assertEquals(View.GONE, footer(list).getVisibility());
		upload("2026-03-02 09:00:00", LONG);
		screen.pause().resume();
		App.waitFor(() -> footer(list).getVisibility() == View.VISIBLE);
		footer(list).performClick();
		App.waitFor(() -> rows(list).getAdapter().getCount() == 22);
		assertEquals(View.GONE, footer(list).getVisibility());
		assertEquals("2026-03-01 09:00:00", ((TextView) row(list, 20).findViewById(R.id.title)).getText());
		screen.pause().resume();
		App.waitFor(() -> rows(list).getAdapter().getCount() == 21);
		assertEquals(View.VISIBLE, footer(list).getVisibility());
	}

	@Test
	public void askDoctorFromTheRowLeavesItWaiting() throws Exception {
		upload("2026-03-01 09:00:00", LONG);
		YuDuanJiLuActivity list = cloudList(1);
		int asks = AppConfig.remainingAskCount;
		WenYiShengActivity ask = ask(list, 0);
		assertEquals("剩余咨询次数：" + asks + "次", ((TextView) ask.findViewById(R.id.wenyisheng_t1)).getText());
		((EditText) ask.findViewById(R.id.yijianshuru)).setText("胎心有时偏快，要紧吗？");
		ask.findViewById(R.id.fasong).performClick();
		App.waitFor(ask::isFinishing);
		assertEquals("提交成功，请等待医生回复", ShadowToast.getTextOfLatestToast());
		assertEquals(asks - 1, AppConfig.remainingAskCount);
		shadowOf(list).receiveResult(ask.getIntent(), shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
		assertEquals("2026-03-01 09:00:00\n孕20周+1天\n25:00\n等待回复\n", App.texts(row(list, 0)));
		assertTrue(get("user/jiancelist/" + uid + "/1/1").contains("\"status\":\"2\""));
	}

	@Test
	public void deleteOnlyRecordsNotAskedAbout() throws Exception {
		upload("2026-03-01 09:00:00", LONG);
		String asked = upload("2026-03-02 09:00:00", LONG);
		post("user/askdoctor/" + asked, "question=q");
		YuDuanJiLuActivity list = cloudList(2);
		list.findViewById(R.id.btn_select).performClick();
		rows(list).performItemClick(row(list, 0), 0, 0);
		assertEquals("问医生后不能删除！", ShadowToast.getTextOfLatestToast());
		rows(list).performItemClick(row(list, 1), 1, 1);
		TextView edit = list.findViewById(R.id.btn_edit);
		assertEquals("删除(1)", edit.getText());
		edit.performClick();
		App.popup().getContentView().findViewById(R.id.btn_confirm).performClick();
		App.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && AppConfig.cachedList.size() == 1);
		App.waitFor(() -> rows(list).getAdapter().getCount() == 2);
		assertEquals("2026-03-02 09:00:00\n孕20周+1天\n25:00\n等待回复\n", App.texts(row(list, 0)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_select).getVisibility());
	}

	@Test
	public void detailFetchesTheCurvePlaysAndKeepsTheSound() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		upload("2026-03-01 09:00:00", LONG);
		YuDuanJiLuActivity list = cloudList(1);
		rows(list).performItemClick(row(list, 0), 0, 0);
		YunDuanJiLuXaingQingActivity detail = App.next(list, YunDuanJiLuXaingQingActivity.class);
		TextView time = detail.findViewById(R.id.duration);
		App.waitFor(() -> "00:00/25:00".equals(time.getText().toString()));
		assertEquals("2026-03-01 09:00:00", ((TextView) detail.findViewById(R.id.with_ear)).getText());
		assertEquals("问医生", ((TextView) detail.findViewById(R.id.ask_doctor)).getText());
		assertEquals("140", ((TextView) detail.findViewById(R.id.speed_shuzhi)).getText());
		detail.findViewById(R.id.play).performClick();
		App.waitFor(() -> time.getText().toString().equals("00:01/25:00"));
		detail.findViewById(R.id.pause).performClick();
		detail.findViewById(R.id.bt_baocun).performClick();
		TextView info = detail.findViewById(R.id.text_info);
		App.waitFor(() -> "下载完成".equals(info.getText().toString()));
		App.waitFor(() -> detail.findViewById(R.id.bt_baocun).getVisibility() == View.GONE);
		Cursor kept = new RecordDao(detail).queryTxyByUserTime(uid, String.valueOf(YuDuanJiLuActivity.parseTimeMillis("2026-03-01 09:00:00")), String.valueOf(LONG));
		assertTrue(kept.moveToFirst());
		assertEquals(1, kept.getInt(kept.getColumnIndex("uploadstate")));
		assertEquals(1044, new File(kept.getString(kept.getColumnIndex("path"))).length());
	}

	@Test
	public void doctorReplyOpensFromTheDetail() throws Exception {
		String id = upload("2026-03-01 09:00:00", LONG);
		post("user/askdoctor/" + id, "question=q");
		App.server.reply(id, "胎心正常，继续观察", "145", "12", "0", "3", "9", "15", "4", "20");
		YuDuanJiLuActivity list = cloudList(1);
		assertEquals("2026-03-01 09:00:00\n孕20周+1天\n25:00\n已回复\n", App.texts(row(list, 0)));
		rows(list).performItemClick(row(list, 0), 0, 0);
		YunDuanJiLuXaingQingActivity detail = App.next(list, YunDuanJiLuXaingQingActivity.class);
		assertEquals("胎心正常，继续观察", ((TextView) detail.findViewById(R.id.reply)).getText());
		YiShengHuiFu reply = App.next(detail, YiShengHuiFu.class, R.id.reply);
		App.waitFor(() -> {
			App.idle(100);
			return ((TextView) reply.findViewById(R.id.t)).getText().length() > 0;
		});
		String texts = App.texts(reply.getWindow().getDecorView());
		assertTrue(texts, texts.startsWith("返回\n张丽\n" + AppConfig.hospitalName + "\n"));
		assertTrue(texts, texts.contains("胎心正常，继续观察\n"));
		assertTrue(texts, texts.contains("基线：145bps\n正常NST(-)\n变异：12bps\n正常NST(-)\n减速：0秒/20分钟\n正常NST(-)\n加速：3次\n正常NST(-)\n"));
	}

	/** Logs in, opens the records tab and its cloud list, and waits for {@code n} rows. */
	static YuDuanJiLuActivity cloudList(int n) {
		return open(n).get();
	}

	static ActivityController<YuDuanJiLuActivity> open(int n) {
		MainActivityGroup main = App.login(TEL, PASS);
		main.findViewById(R.id.btnRecord).performClick();
		JiLuActivity jilu = App.tab(main, JiLuActivity.class);
		jilu.findViewById(R.id.imageView5).performClick();
		ActivityController<YuDuanJiLuActivity> screen = Robolectric.buildActivity(YuDuanJiLuActivity.class,
				shadowOf(jilu).getNextStartedActivity()).setup();
		App.waitFor(() -> rows(screen.get()).getAdapter().getCount() == n + 1);
		return screen;
	}

	static ListView rows(Activity list) {
		return list.findViewById(R.id.records_list);
	}

	static View row(Activity list, int i) {
		return rows(list).getAdapter().getView(i, null, rows(list));
	}

	static View footer(Activity list) {
		ListView rows = rows(list);
		return rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
	}

	static WenYiShengActivity ask(YuDuanJiLuActivity list, int i) {
		row(list, i).findViewById(R.id.status_close).performClick();
		return App.next(list, WenYiShengActivity.class);
	}

	/** Uploads a record as the app's upload does (heart data, then the sound); returns its id. */
	static String upload(String time, long length) throws Exception {
		StringBuilder data = new StringBuilder("[");
		for (int i = 0; i < 40; i++) {
			data.append(i == 0 ? "" : ",").append("{\"y\":140,\"t\":0,\"a\":0}");
		}
		String stem = post("user/uploadjiancedata/" + uid, "jiancetime=" + URLEncoder.encode(time, "UTF-8")
				+ "&yunzhou=" + URLEncoder.encode("孕20周+1天", "UTF-8") + "&jianceshichang=" + length
				+ "&data=" + URLEncoder.encode(data.append("]").toString(), "UTF-8"));
		HttpURLConnection c = open("user/uploadtaiyin/" + uid);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		OutputStream out = c.getOutputStream();
		out.write(("--b\r\nContent-Disposition: form-data; name=\"taiyin\"; filename=\"" + stem
				+ ".WAV\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		out.write(new byte[1044]);
		out.write("\r\n--b--\r\n".getBytes("UTF-8"));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"state\":1"));
		return stem.substring(stem.indexOf('_') + 1);
	}

	static String post(String path, String form) throws Exception {
		HttpURLConnection c = open(path);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(reply, reply.contains("\"state\":1"));
		return reply.replaceFirst(".*\"message\":\"([^\"]*)\".*", "$1");
	}

	static String get(String path) throws Exception {
		return new String(new URL(AppConfig.serverHost + "/BabyheartServer/" + path).openStream().readAllBytes(), "UTF-8");
	}

	static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.serverHost + "/BabyheartServer/" + path).openConnection();
		c.setDoOutput(true);
		return c;
	}
}
