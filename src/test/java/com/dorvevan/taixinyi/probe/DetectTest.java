/*
 * Tests connecting to the bound probe from the detect tab, then ProbeController directly. listen()
 * installs a ProbeListener that records every event code and probe name as strings, starts a
 * search on event 0, and connects and stops searching when the wanted serial is reported. engine
 * holds the instance from getInstance so tearDown can stop it, and the installed probe is
 * disconnected there too. The order of calls needed is listen(), then openBluetooth(), and, for
 * recording, setRecordId() once event 5 arrives.
 */
package com.dorvevan.taixinyi.probe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dorvevan.taixinyi.App;
import com.dorvevan.taixinyi.R;
import com.dorvevan.taixinyi.module.commonality.MainActivityGroup;
import com.dorvevan.taixinyi.module.jiance.JianCeZhongActivity;
import com.dorvevan.taixinyi.module.jiance.JianceActivity;
import com.dorvevan.taixinyi.util.chart.ProbeController;
import com.dorvevan.taixinyi.util.chart.ProbeListener;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.UploadQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import probe.ProbeDevice;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Connecting to the bound probe from the detect tab, and the engine's rules. */
@RunWith(RobolectricTestRunner.class)
public class DetectTest {
	ProbeDevice probe;
	ProbeController engine;

	@After
	public void tearDown() throws Exception {
		if (engine != null) engine.stop();
		if (probe != null) probe.disconnect();
		App.stopServer();
	}

	@Test
	public void detectTabConnectsToTheBoundProbeAndOpensLiveDetection() throws Exception {
		App.useServer();
		App.account("13900000503", "pw0503");
		MainActivityGroup main = App.login("13900000503", "pw0503");
		// An empty serial counts as unbound, so reconnect only shows a toast.
		AppConfig.serialNum = "";
		main.findViewById(R.id.btnDetect).performClick();
		JianceActivity detect = App.tab(main, JianceActivity.class);
		View reconnect = detect.findViewById(R.id.bluetooth_reconnect);
		reconnect.performClick();
		assertEquals("您还没有绑定胎心仪，请先绑定胎心仪。", ShadowToast.getTextOfLatestToast());

		AppConfig.serialNum = "TXY503";
		probe = ProbeDevice.install("OTHER503", 140);
		reconnect.performClick();
		// Reconnect hides itself while the search runs. It comes back when no probe named TXY503
		// is found, along with the not-found toast.
		assertEquals(View.GONE, reconnect.getVisibility());
		App.waitFor(() -> reconnect.getVisibility() == View.VISIBLE);
		assertEquals("未找到对应的胎心仪，请核对胎心仪卡座上的SN号，请确保开启胎心仪。", ShadowToast.getTextOfLatestToast());
		probe.disconnect();

		// The probe's name differs only in case from the bound serial, and the connection still
		// succeeds.
		probe = ProbeDevice.install("txy503", 140);
		reconnect.performClick();
		App.waitFor(detect::isFinishing);
		// Stored so tearDown stops the engine the tab used.
		engine = ProbeController.getInstance(detect);
		assertEquals(JianCeZhongActivity.class.getName(),
				shadowOf(detect).getNextStartedActivity().getComponent().getClassName());
	}

	/** Events in order, no 2 after connect, one heart rate per half second, the WAV after 44 reserved bytes, nothing after stop(). */
	@Test
	public void engineConnectsStreamsAndRecords() throws Exception {
		AppConfig.appDir = Files.createTempDirectory("wav").toString() + "/";
		probe = ProbeDevice.install("TXY504", 150, 0);
		List<String> events = listen(Robolectric.buildActivity(Activity.class).setup().get(), "TXY504");
		engine.openBluetooth();
		App.waitFor(() -> events.contains("5"));
		// The queue is emptied just before recording starts, so only samples from this record are
		// counted.
		UploadQueue.getInstance().clear();
		engine.setRecordId("504");
		// At one heart rate per half second, 3 s gives about 6 samples; the assertion below allows
		// 5 to 7 for timing.
		Thread.sleep(3000);
		int samples = UploadQueue.getInstance().size();
		engine.stop();
		int left = UploadQueue.getInstance().size();
		// The queue size must not change in the 700 ms after stop().
		Thread.sleep(700);
		assertEquals(left, UploadQueue.getInstance().size());
		App.idle(1000);
		// Event 2 never appears between connecting and streaming.
		assertEquals(Arrays.asList("0", "1", "TXY504", "3", "5"), events);
		assertTrue(samples + " samples in 3 s", samples >= 5 && samples <= 7);
		assertEquals("504", engine.getFileName());
		byte[] wav = Files.readAllBytes(new File(AppConfig.appDir, "504.WAV").toPath());
		// The audio after the header comes in whole 2000-byte blocks, so its length is a multiple
		// of 2000.
		assertEquals(0, (wav.length - 44) % 2000);
		// The first 44 bytes are left zero, reserved for the WAV header.
		assertArrayEquals(new byte[44], Arrays.copyOf(wav, 44));
		assertTrue(wav.length > 44 && wav[44] != 0);
	}

	@Test
	public void engineReportsTheLostLink() throws Exception {
		probe = ProbeDevice.install("TXY505", 140);
		List<String> events = listen(Robolectric.buildActivity(Activity.class).setup().get(), "TXY505");
		engine.openBluetooth();
		App.waitFor(() -> events.contains("5"));
		probe.disconnect();
		// Cleared so tearDown does not disconnect the same probe again.
		probe = null;
		App.waitFor(() -> events.contains("6"));
	}

	@Test
	public void engineReportsMissingBluetooth() {
		// With no Bluetooth support, openBluetooth reports only -2. Event 0 never comes, so no
		// search starts.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		List<String> events = listen(Robolectric.buildActivity(Activity.class).setup().get(), "TXY507");
		engine.openBluetooth();
		App.idle(100);
		assertEquals(Arrays.asList("-2"), events);
	}

	/** Listens as the detect tab does: search once on, connect to the serial when it is found. */
	List<String> listen(Activity activity, final String serial) {
		final List<String> events = new ArrayList<String>();
		engine = ProbeController.getInstance(activity);
		engine.setProbeListener(new ProbeListener() {
			public void onProbeEvent(int event) {
				events.add(String.valueOf(event));
				// The search starts only on event 0, so it runs once after Bluetooth is on.
				if (event == 0) engine.startSearch();
			}

			public void onProbeInfo(String name) {
				events.add(name);
				if (name.equals(serial)) {
					// Connects to the matching name and then stops the search, so no further names
					// are reported.
					engine.connect(name);
					engine.stopSearch();
				}
			}
		});
		return events;
	}
}
