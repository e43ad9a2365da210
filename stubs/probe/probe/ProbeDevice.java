/*
 * Stand-in for the Bluetooth fetal heart probe, which these machines lack; not the app's code.
 * Used by the tests and the start launcher under Robolectric. install(serial, rates...) makes a
 * device named serial behind Robolectric's Bluetooth shadows: when the app starts discovery it is
 * broadcast (ACTION_FOUND, then ACTION_DISCOVERY_FINISHED, on the main looper); when the app
 * connects its RFCOMM socket it sends one frame every 0.5 s in ProbeController's framing (1
 * heart-rate byte, then 2000 bytes of 8-bit 4000 Hz sound, here a plain 500 Hz tone), cycling
 * through the given heart rates. When the app closes the link it can be found and connected again;
 * disconnect() drops the link (the app sees event 6) and removes the device.
 * Call install on the main thread; events reach the app when the main looper is idled.
 */
package probe;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

public class ProbeDevice {

	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Every installed probe gets this same address whatever its serial, unlike real probes, which
	 * each have their own Bluetooth address.
	 */
	final BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
	final byte[] sound = new byte[2000];
	final int[] heartRates;
	volatile boolean gone;
	volatile OutputStream link;
	Thread thread;

	ProbeDevice(String serial, int[] heartRates) {
		this.heartRates = heartRates;
		shadowOf(device).setName(serial);
		for (int i = 0; i < sound.length; i++) {
			sound[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 500 * i / 4000));
		}
	}

	public static ProbeDevice install(String serial, int... heartRates) {
		final ProbeDevice probe = new ProbeDevice(serial, heartRates);
		probe.thread = new Thread("probe " + serial) {
			public void run() {
				try {
					while (!probe.gone) probe.serve();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		probe.thread.start();
		return probe;
	}

	/** One link: answers discovery until the app connects, then streams until either side ends it. */
	void serve() throws Exception {
		// The shadows hand every caller the same socket until ShadowBluetoothDevice.reset().
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		while (!gone && !socket.isConnected()) {
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();
				broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
						.putExtra(BluetoothDevice.EXTRA_DEVICE, device));
				broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
			}
			Thread.sleep(20);
		}
		link = shadowOf(socket).getInputStreamFeeder();
		try {
			for (int i = 0; !gone && socket.isConnected(); i++) {
				link.write(heartRates[i % heartRates.length]);
				link.write(sound);
				link.flush();
				Thread.sleep(500);
			}
		} catch (IOException e) {
			// the app's end of the link is gone
		}
		link.close();
		ShadowBluetoothDevice.reset();
	}

	void broadcast(final Intent intent) {
		main.post(new Runnable() {
			public void run() {
				RuntimeEnvironment.getApplication().sendBroadcast(intent);
			}
		});
	}

	/** Drops the link and waits until the device is gone, so that another can be installed. */
	public void disconnect() throws Exception {
		gone = true;
		if (link != null) link.close();
		thread.join();
	}
}
