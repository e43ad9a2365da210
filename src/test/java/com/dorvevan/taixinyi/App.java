package com.dorvevan.taixinyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.shouye.Logo;
import com.dorvevan.taixinyi.module.shouye.Welcome;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.robolectric.Robolectric;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the app from its start as Android does, under Robolectric, and waits for replies. */
public final class App {
	/** The replacement backend that {@link #useServer} started, or null. */
	public static BackendServer server;

	private App() {
	}

	/**
	 * Starts the replacement backend on loopback with an empty data folder and points the app at
	 * it, as the start command does: the setting that replaces the hosts Initial.onCreate chose.
	 */
	public static BackendServer useServer() throws IOException {
		File data = Files.createTempDirectory("backend").toFile();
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
			server = null;
		}
	}

	/** Logo, its 2 s wait, the guide paged to its end, and the enter button: the main screen. */
	public static MainActivityGroup startMain() {
		Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
		idle(2000);
		Welcome welcome = next(logo, Welcome.class);
		((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(4);
		View enter = welcome.findViewById(R.id.enter_button);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		return next(welcome, MainActivityGroup.class);
	}

	/** Builds and shows the activity that {@code from} started last, which must be of class {@code c}. */
	public static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The activity that a tab of the group shows, by its class. */
	public static <T extends Activity> T tab(MainActivityGroup group, Class<T> c) {
		return c.cast(group.getLocalActivityManager().getActivity(c.getName()));
	}

	/** Lets the main looper's clock run for {@code ms}. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until {@code done} holds, while other threads (HTTP, Bluetooth) work. */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The visible texts under {@code v}, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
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
}
