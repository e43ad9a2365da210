/*
 * Shared steps of the detection tests. probe and screen are kept in static fields so that end can
 * tear down whatever live opened. The order of calls is: log in (or set a user and serial), then
 * live, then record or end. live reaches the live screen the way a user does, through the detect
 * tab's reconnect, using a fake probe that streams the given rates.
 */
package com.dorvevan.taixinyi.jiance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.JianCeZhongActivity;
import com.dorvevan.taixinyi.module.jiance.JianceActivity;
import com.dorvevan.taixinyi.module.jiance.jiancewancheng.JianCeWanChengActivity;
import com.dorvevan.taixinyi.util.model.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import probe.ProbeDevice;

/** Helpers of the detection tests: a bound probe, the live screen the detect tab opens, popups. */
final class Detect {
	/**
	 * The last probe installed by live. It is null until live runs.
	 */
	static ProbeDevice probe;
	/**
	 * Controller of the last live screen, which end uses to destroy it.
	 */
	static ActivityController<JianCeZhongActivity> screen;

	/** A new account logged in from the app's start, with probe SN0006 bound. */
	static MainActivityGroup login() throws Exception {
		App.account("13800000006", "abc123");
		MainActivityGroup main = App.login("13800000006", "abc123");
		// The bound serial matches the one live installs the probe under.
		AppConfig.serialNum = "SN0006";
		return main;
	}

	/** The detect tab, its reconnect text, the probe found and streaming these rates: the live screen. */
	static JianCeZhongActivity live(MainActivityGroup main, int... rates) {
		probe = ProbeDevice.install("SN0006", rates);
		main.findViewById(R.id.btnDetect).performClick();
		JianceActivity detect = App.tab(main, JianceActivity.class);
		detect.findViewById(R.id.bluetooth_reconnect).performClick();
		// Reconnect searches for the probe; the wait ends once the detect tab has started the live
		// screen.
		App.waitFor(() -> shadowOf(detect).peekNextStartedActivity() != null);
		// As App.next, keeping the controller to destroy the screen once it has finished, as Android does.
		screen = Robolectric.buildActivity(JianCeZhongActivity.class, shadowOf(detect).getNextStartedActivity());
		// The live screen also needs window focus before it runs.
		return screen.setup().windowFocusChanged(true).get();
	}

	/** Starts by the button, waits for n seconds of detection, then finishes with saving. */
	static JianCeWanChengActivity record(JianCeZhongActivity live, int n) {
		live.findViewById(R.id.btnStartDetect).performClick();
		// Waits until the hint shows n seconds of detection.
		App.waitSeconds(live, R.id.hintText, n);
		live.findViewById(R.id.btnFinishDetect).performClick();
		// The popup's cancelButton goes ahead with the finish; the next screen is the results
		// screen.
		popup(R.id.cancelButton).performClick();
		return App.next(live, JianCeWanChengActivity.class);
	}

	/** Ends a live screen still open without saving, destroys it, and ends the probe. */
	static void end(JianCeZhongActivity live) throws Exception {
		// A screen still open is stopped without saving. Its started activity is taken so it is
		// not left pending.
		if (live != null && !live.isFinishing()) {
			live.findViewById(R.id.btnStopDetect).performClick();
			popup(R.id.cancelButton).performClick();
			shadowOf(live).getNextStartedActivity();
		}
		if (live != null) {
			// Destroys the screen even once finished, because finishing alone does not destroy it
			// under Robolectric.
			screen.pause().stop().destroy();
		}
		if (probe != null) {
			probe.disconnect();
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View popup(int id) {
		// The popup the application shadow saw opened last.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView().findViewById(id);
	}
}
