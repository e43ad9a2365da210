package com.dorvevan.taixinyi;

import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (README): Android's part under Robolectric. It creates the application,
 * starts the launcher activity, lets the clock run through the guide, presses enter and prints the
 * screen it lands on: its visible texts and the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		MainActivityGroup main = App.startMain();
		System.out.println("== guide shown, enter pressed; now on " + main.getClass().getSimpleName() + ", tab "
				+ main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		System.out.print(App.texts(main.getWindow().getDecorView()));
	}
}
