/*
 * Drives the app under Robolectric as a user would, and calls the local backend directly over
 * HTTP. useServer must run before any helper that reaches the network, since it sets AppConfig's
 * hosts. startMain, loginScreen, login and register chain screens through next, which consumes the
 * intent each screen started. Time moves in two ways: idle advances the paused main-looper clock,
 * and waitFor sleeps in real time while it drains the looper for replies from background threads.
 */
package com.dorvevan.taixinyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shouye.Logo;
import com.dorvevan.taixinyi.module.shouye.WeiTaiJianYiActivity;
import com.dorvevan.taixinyi.module.shouye.Welcome;
import com.dorvevan.taixinyi.module.shouye.denglu.DengLuActivity;
import com.dorvevan.taixinyi.module.shouye.mimazhaohui.MiMaZhaoHuiActivity;
import com.dorvevan.taixinyi.module.shouye.wanshanziliao.WanShanZiLiaoActivity;
import com.dorvevan.taixinyi.module.shouye.zhuce.ZhuCeActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.sha1.CryptoUtil;
import com.dorvevan.taixinyi.util.sha1.Sha1Digest;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Test helper: runs the app from its start as Android does, under Robolectric, and waits for replies. */
public final class App {
	/** The replacement backend that {@link #useServer} started, or null. */
	public static BackendServer server;
	/** Its data folder (sms.txt holds the codes it would text). */
	public static File data;
	/**
	 * Set by startMain and login; cover stops it at the start of every later startMain and
	 * loginScreen.
	 */
	private static WeiTaiJianYiActivity home;

	private App() {
	}

	/**
	 * Starts the replacement backend on loopback with an empty data folder and points the app at
	 * it, as the start command does: the setting that replaces the hosts Initial.onCreate chose.
	 */
	public static BackendServer useServer() throws IOException {
		// A new temporary folder on each call, so accounts and codes from an earlier server never
		// carry over.
		data = Files.createTempDirectory("backend").toFile();
		// Port 0 lets the system choose a free port, which server.port() then reports.
		server = BackendServer.start(0, data);
		String host = "http://127.0.0.1:" + server.port();
		AppConfig.serverHost = host;
		AppConfig.uploadUrl = host + "/BabyheartServer/upload/";
		AppConfig.addRecordsUrl = host + "/BabyheartServer/user/addrecords";
		return server;
	}

	/** Stops the backend that {@link #useServer} started. */
	public static void stopServer() {
		if (server != null) {
			server.stop();
			// Cleared, so a second stopServer does nothing.
			server = null;
		}
	}

	/**
	 * Logo, its 2 s wait, the guide paged to its end, and the enter button: the main screen. A later
	 * start in the same process (AppConfig.launchState) goes from the logo straight to the main screen;
	 * the main screen of the last start is covered (see {@link #cover}).
	 */
	public static MainActivityGroup startMain() {
		cover();
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		// Lets the logo's 2 s delay pass, so that it starts its next screen.
		idle(2000);
		MainActivityGroup main;
		// peek leaves the intent in place for next below; the target class tells a repeat start
		// from a first one.
		if (shadowOf(logo).peekNextStartedActivity().getComponent().getClassName().equals(MainActivityGroup.class.getName())) {
			main = next(logo, MainActivityGroup.class);
		} else {
			// A first start goes through the guide: it is moved to item 4, its last page, and the
			// enter button must be visible there before it is clicked.
			Welcome welcome = next(logo, Welcome.class);
			((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(4);
			View enter = welcome.findViewById(R.id.enter_button);
			assertEquals(View.VISIBLE, enter.getVisibility());
			enter.performClick();
			main = next(welcome, MainActivityGroup.class);
		}
		home = tab(main, WeiTaiJianYiActivity.class);
		return main;
	}

	/**
	 * Android stops a screen that another covers; here the home tab of the last {@link #startMain},
	 * whose banner scrolling would otherwise run a Gallery fling that never ends on Robolectric's
	 * paused clock once it idles 2 s.
	 */
	public static void cover() {
		// Robolectric gives each test a new application, so a home tab left over from an earlier
		// test is skipped rather than stopped.
		if (home != null && home.getApplication() == RuntimeEnvironment.getApplication()) {
			new Instrumentation().callActivityOnStop(home);
		}
	}

	/** Builds and shows the activity that {@code from} started last, which must be of class {@code c}. */
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity removes the intent, so a second call on the same activity gets
		// the one started after it, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The activity that a tab of the group shows, by its class. */
	public static <T extends Activity> T tab(MainActivityGroup group, Class<T> c) {
		// Gives null for a tab that hasn't been opened yet, because the shadow manager knows only
		// the children it built.
		return c.cast(group.getLocalActivityManager().getActivity(c.getName()));
	}

	/** Lets the main looper's clock run for {@code ms}. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until {@code done} holds, while other threads (HTTP, Bluetooth) work. */
	public static void waitFor(BooleanSupplier done) {
		// 1200 rounds of 25 ms cap the wait at about 30 s; each round runs whatever the main
		// looper has ready, such as replies that HTTP or Bluetooth threads posted.
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again after the loop, so a timeout fails the test instead of returning quietly.
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * Waits until the mm:ss that the text of view {@code id} starts with reads {@code n} seconds or
	 * more (a ticking screen may pass a second between two looks), and returns the seconds it reads.
	 */
	public static int waitSeconds(Activity a, int id, int n) {
		TextView v = (TextView) a.findViewById(id);
		int[] s = new int[1];
		waitFor(() -> {
			String t = v.getText().toString();
			// A text such as "01:05 left" reads as 65; a text that doesn't start with mm:ss gives
			// -1, and the wait goes on.
			s[0] = t.matches("\\d\\d:\\d\\d.*") ? Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5)) : -1;
			return s[0] >= n;
		});
		return s[0];
	}

	/** The visible texts under {@code v}, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A view that is invisible or gone hides its whole subtree, so its children are not
		// visited.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Makes an account on the replacement through its HTTP endpoints as the app does (code, then
	 * register, encrypted and signed) and completes its profile: hospital 1, doctor 1 (张丽) and a
	 * due date 100 days ahead. Returns the user id.
	 */
	public static String account(String tel, String pass) throws Exception {
		return account(tel, pass, 100);
	}

	/** As {@link #account(String, String)}, with the due date {@code dueInDays} days ahead. */
	public static String account(String tel, String pass, int dueInDays) throws Exception {
		String ts = String.valueOf(System.currentTimeMillis());
		// The per-request key is the first 16 hex characters of the timestamp encrypted under
		// AppConfig.secretKey.
		String key = CryptoUtil.encrypt(ts, AppConfig.secretKey).substring(0, 16);
		String t = CryptoUtil.encrypt(tel, key), p = CryptoUtil.encrypt(pass, key);
		// The code request returns the code itself as its message; encrypted under the key, it
		// becomes the serialnum that register sends.
		String serial = CryptoUtil.encrypt(call("GET", "messageplatform/new/" + t, "timestamp=" + ts + "&sign=" + sign(t)), key);
		// Each sign is the SHA-1 hex of the encrypted fields joined in the order they are sent.
		String uid = call("POST", "user/register", "tel=" + t + "&pass=" + p + "&serialnum=" + serial
				+ "&timestamp=" + ts + "&sign=" + sign(t + p + serial));
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_YEAR, dueInDays);
		// Calendar months count from 0, hence the +1.
		String date = due.get(Calendar.YEAR) + "年" + (due.get(Calendar.MONTH) + 1) + "月" + due.get(Calendar.DAY_OF_MONTH) + "日";
		call("POST", "user/updateinfo/" + uid, "username=" + URLEncoder.encode("李娜", "UTF-8") + "&birthday="
				+ URLEncoder.encode("1995年5月1日", "UTF-8") + "&yuchanqi=" + URLEncoder.encode(date, "UTF-8") + "&hospitalid=1&doctorid=1");
		return uid;
	}

	/** Logs in through the app's screens from its start (home tab, login) and returns the main screen it opens. */
	public static MainActivityGroup login(String tel, String pass) {
		return login(loginScreen(), tel, pass);
	}

	/**
	 * Logs in on the login screen {@code login} and returns the main screen it opens, whose home tab
	 * the next start covers (after a logout it shows the banner too).
	 */
	public static MainActivityGroup login(DengLuActivity login, String tel, String pass) {
		((EditText) login.findViewById(R.id.shoujihao)).setText(tel);
		((EditText) login.findViewById(R.id.mima)).setText(pass);
		login.findViewById(R.id.zhuCce).performClick();
		// The login screen finishes only after the backend accepts the login, so finishing marks
		// success.
		waitFor(login::isFinishing);
		MainActivityGroup main = next(login, MainActivityGroup.class);
		home = tab(main, WeiTaiJianYiActivity.class);
		return main;
	}

	/** From the start, the home tab's login button: the login screen, which covers the main screen. */
	public static DengLuActivity loginScreen() {
		DengLuActivity login = next(tab(startMain(), WeiTaiJianYiActivity.class), DengLuActivity.class, R.id.login_button);
		// The login screen now covers the main screen, so its home tab is stopped as Android would
		// stop it.
		cover();
		return login;
	}

	/**
	 * Registers through the app's screens from its start: home, login, its "forget" link, the
	 * recovery screen's "not registered" popup, then the register screen (password twice, code,
	 * register). Returns the profile-completion screen that opens.
	 */
	public static WanShanZiLiaoActivity register(String tel, String pass) {
		MiMaZhaoHuiActivity recovery = next(loginScreen(), MiMaZhaoHuiActivity.class, R.id.forget);
		((EditText) recovery.findViewById(R.id.phoneNumber)).setText(tel);
		recovery.findViewById(R.id.sendCodeButton).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		popup().getContentView().findViewById(R.id.popupOkButton).performClick();
		ZhuCeActivity zhuce = next(recovery, ZhuCeActivity.class);
		((EditText) zhuce.findViewById(R.id.edt_zhuceMiMa3)).setText(pass);
		((EditText) zhuce.findViewById(R.id.edt_zhuceMiMa2)).setText(pass);
		// Cleared so that the wait below sees the value this code request sets, not an older one.
		AppConfig.serialNum = null;
		zhuce.findViewById(R.id.btn_tiJiaoZhuCe).performClick();
		waitFor(() -> AppConfig.serialNum != null);
		zhuce.findViewById(R.id.btn_zhuce_zhuce).performClick();
		// Registration is answered asynchronously, so the wait lasts until the register screen has
		// started its next screen.
		waitFor(() -> shadowOf(zhuce).peekNextStartedActivity() != null);
		return next(zhuce, WanShanZiLiaoActivity.class);
	}

	/** Clicks the view {@code id} of {@code from} and builds the activity of class {@code c} that it starts. */
	public static <T extends Activity> T next(Activity from, Class<T> c, int id) {
		from.findViewById(id).performClick();
		return next(from, c);
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String sign(String text) throws Exception {
		return new Sha1Digest().digestHex(text.getBytes("UTF-8"));
	}

	/** One request to the replacement; its state must be 1. Returns its message. */
	private static String call(String method, String path, String query) throws Exception {
		String url = AppConfig.serverHost + "/BabyheartServer/" + path;
		// A GET carries the query in the URL; a POST sends it as the body.
		HttpURLConnection c = (HttpURLConnection) new URL(method.equals("GET") ? url + "?" + query : url).openConnection();
		if (method.equals("POST")) {
			c.setDoOutput(true);
			c.getOutputStream().write(query.getBytes("UTF-8"));
		}
		JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		// On failure the message names the path and shows the whole reply.
		assertEquals(path + ": " + reply, 1, reply.getInt("state"));
		return reply.getString("message");
	}
}
