/*
 * Runs as a plain Java program. main stores the optional phone and password as system properties,
 * runs the single test through JUnit, prints the trace of each failure and exits with 1 if
 * anything failed. The test reads those properties, so without exactly two arguments it stops
 * after the guide.
 */
package com.dorvevan.taixinyi;

import android.app.Activity;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): Android's part under Robolectric. It starts the replacement
 * backend and points the app at it, creates the application, starts the launcher activity, lets the
 * clock run through the guide, presses enter and prints the screen it lands on: its visible texts
 * and the tab shown. Given a phone and a password (args), it then registers through the app's
 * screens, logs in and presses the detect, record and settings tabs, printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		if (args.length == 2) {
			// System properties carry the arguments because JUnit builds the test class itself and
			// passes it nothing.
			System.setProperty("start.tel", args[0]);
			System.setProperty("start.pass", args[1]);
		}
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		App.useServer();
		System.out.println("== replacement backend at " + AppConfig.serverHost + ", data in " + App.data);
		print("guide shown, enter pressed", App.startMain());
		String tel = System.getProperty("start.tel"), pass = System.getProperty("start.pass");
		if (tel != null) {
			print("registered " + tel + " from the start (home, login, forget, not registered, register)", App.register(tel, pass));
			// register ends on the profile-completion screen, so login starts over from the logo.
			MainActivityGroup main = App.login(tel, pass);
			print("logged in", main);
			for (int tab : new int[] { R.id.btnDetect, R.id.btnRecord, R.id.btnSettings }) {
				main.findViewById(tab).performClick();
				print("tab pressed", main);
			}
		}
	}

	private static void print(String step, Activity a) {
		System.out.println("== " + step + "; now on " + a.getClass().getSimpleName() + (a instanceof MainActivityGroup
				? ", tab " + ((MainActivityGroup) a).getLocalActivityManager().getCurrentActivity().getClass().getSimpleName() : ""));
		System.out.print(App.texts(a.getWindow().getDecorView()));
	}
}
