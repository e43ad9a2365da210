/*
 * Runs one Bluetooth probe session in a fixed order. openBluetooth sets the adapter that
 * startSearch and read use. startSearch registers the discovery receiver and fills the
 * name-to-device map. connect starts a reader thread on a device from that map. resetConnection or
 * stop ends the session. The volatile flags are shared between the main thread and the reader:
 * running decides whether a failure is reported, and picked decides whether the end of discovery
 * is. Every event is posted to the main looper.
 */
package com.dorvevan.taixinyi.util.chart;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.dorvevan.taixinyi.util.AudioPlayer;
import com.dorvevan.taixinyi.util.RecordHelper;
import com.dorvevan.taixinyi.util.model.AppConfig;
import com.dorvevan.taixinyi.util.model.UploadQueue;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

/**
 * The probe over Bluetooth: turns the adapter on, discovers devices (a probe's name is its serial
 * number), connects to the picked one over an RFCOMM serial-port socket and reads its stream.
 * Events go to the ProbeListener on the main thread (codes in ProbeListener).
 *
 * Framing (the probe's own protocol is not documented; this is the plainest one that carries the
 * data): the probe only sends, one frame every half second, 2001 bytes: byte 0 is the heart rate
 * in bpm (unsigned, 0 = no signal), bytes 1-2000 the sound of that half second, 8-bit unsigned mono
 * PCM at 4000 Hz. Each frame gives one DataPoint to UploadQueue, its sound to AudioPlayer and, once
 * setRecordId has a non-empty id, to AppConfig.appDir + id + ".WAV" after 44 bytes kept for the
 * header that RecordHelper.rewriteHeader writes at the end.
 */
public class ProbeController {

	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final int SOUND_BYTES = 2000;

	private static ProbeController instance;
	/**
	 * Posting through this main-looper handler puts every listener call on the main thread,
	 * whichever thread raised the event.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by device name, so when two devices share a name only the one found last is kept.
	 */
	private final HashMap<String, BluetoothDevice> found = new HashMap<String, BluetoothDevice>();
	private Activity activity;
	// The context the receiver is registered on, null while it is not registered.
	private Context registeredOn;
	private BluetoothAdapter adapter;
	private volatile ProbeListener listener;
	private volatile String recordId = "";
	private volatile boolean picked, running;
	private volatile BluetoothSocket socket;
	private Thread reader;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Drops what was queued before stopSearch() unregistered it, as Android does.
			if (registeredOn == null) return;
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				found.put(device.getName(), device);
				if (listener != null) listener.onProbeInfo(device.getName());
			} else {
				// Discovery is over: a search that picked no device ends with event 2.
				stopSearch();
				// connect sets picked, so once a device is chosen the end of discovery sends
				// nothing.
				if (!picked) sendEvent(2);
			}
		}
	};

	private ProbeController() {
	}

	/**
	 * One engine for the whole app; each caller passes its own activity, on which the search
	 * registers its receiver.
	 */
	public static ProbeController getInstance(Activity activity) {
		// The instance is made once and kept; a later call only swaps the activity that the next
		// startSearch registers on.
		if (instance == null) instance = new ProbeController();
		instance.activity = activity;
		return instance;
	}

	public void setProbeListener(ProbeListener listener) {
		this.listener = listener;
	}

	public void openBluetooth() {
		// The adapter is fetched only here, so openBluetooth must run before startSearch or
		// connect use it.
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			sendEvent(-2);
		} else if (!adapter.isEnabled() && !adapter.enable()) {
			sendEvent(-1);
		} else {
			new Thread() {
				public void run() {
					// enable() only starts turning the adapter on: wait up to 10 s for it.
					try {
						// 100 polls of 100 ms cap the wait at about 10 s; an interrupt ends the
						// wait early, and the final isEnabled check still chooses between 0 and
						// -1.
						for (int i = 0; i < 100 && !adapter.isEnabled(); i++) Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendEvent(adapter.isEnabled() ? 0 : -1);
				}
			}.start();
		}
	}

	public void startSearch() {
		picked = false;
		found.clear();
		// The receiver is registered at most once, so a second search during a first reuses the
		// registration.
		if (registeredOn == null) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			activity.registerReceiver(receiver, filter);
			registeredOn = activity;
		}
		// If discovery can't start, event 2 is sent at once and event 1 is never sent.
		sendEvent(adapter.startDiscovery() ? 1 : 2);
	}

	public void stopSearch() {
		if (adapter != null) adapter.cancelDiscovery();
		if (registeredOn != null) {
			registeredOn.unregisterReceiver(receiver);
			registeredOn = null;
		}
	}

	/**
	 * name is one that onProbeInfo reported. The result comes as event 3 or 4.
	 */
	public void connect(String name) {
		picked = true;
		// running is set before the thread starts, so the reader's loop and its failure events are
		// live from the first read.
		running = true;
		final BluetoothDevice device = found.get(name);
		reader = new Thread() {
			public void run() {
				read(device);
			}
		};
		reader.start();
	}

	private void read(BluetoothDevice device) {
		byte[] frame = new byte[1 + SOUND_BYTES];
		try {
			adapter.cancelDiscovery();
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			socket.connect();
		} catch (IOException e) {
			// A connect failure after resetConnection has cleared running sends nothing; any other
			// failure sends event 4.
			if (running) sendEvent(4);
			return;
		}
		// The audio track is prepared before event 3, so a listener that reacts to it finds the
		// player ready.
		AudioPlayer.getInstance().initTrack();
		sendEvent(3);
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			// readFully blocks until all 2001 bytes arrive or the stream fails, so event 5 means
			// one whole frame came in.
			in.readFully(frame);
			sendEvent(5);
			while (running) {
				DataPoint point = new DataPoint();
				// Masking turns the signed byte into 0-255: a byte of -116 becomes 140 bpm.
				point.setValue(frame[0] & 0xFF);
				point.setTime(System.currentTimeMillis());
				UploadQueue.getInstance().enqueue(point);
				AudioPlayer.getInstance().writeAudio(frame, 1, SOUND_BYTES);
				// recordId is read once per frame, so a setRecordId from another thread changes
				// the file only between frames.
				String id = recordId;
				if (id.length() > 0) {
					RecordHelper.appendBytes(AppConfig.appDir, id + ".WAV",
							Arrays.copyOfRange(frame, 1, frame.length));
				}
				in.readFully(frame);
			}
		} catch (IOException e) {
			// A lost link makes readFully throw and gives event 6; a close by resetConnection also
			// throws, but running is already false, so no event is sent.
			if (running) sendEvent(6);
		}
	}

	/**
	 * Closes the link and waits for the reader to end; no event follows.
	 */
	public void resetConnection() {
		// running is cleared first so that the reader's exception handlers send no event for this
		// close.
		running = false;
		try {
			if (socket != null) socket.close();
			// join waits for read to return, so the release below never overlaps a writeAudio from
			// the reader.
			if (reader != null) reader.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		socket = null;
		reader = null;
		AudioPlayer.getInstance().release();
	}

	public void stop() {
		stopSearch();
		resetConnection();
	}

	/**
	 * A non-empty id starts the recording in a new file with 44 bytes kept for the header; "" ends
	 * it.
	 */
	public void setRecordId(String id) {
		// The 44 zero bytes are written before recordId is set, so the first frame lands after the
		// header space; 60 s of recording adds 120 frames of 2000 bytes, for a 240044-byte file.
		if (id.length() > 0) RecordHelper.appendBytes(AppConfig.appDir, id + ".WAV", new byte[44]);
		recordId = id;
	}

	/**
	 * Sends text to the connected probe (the framing defines no command; "" sends nothing).
	 */
	public void write(String text) {
		try {
			// getBytes uses the platform default charset; with no socket the text is dropped
			// without an error.
			if (socket != null) socket.getOutputStream().write(text.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The current record id, still there after stop().
	 */
	public String getFileName() {
		return recordId;
	}

	private void sendEvent(final int event) {
		handler.post(new Runnable() {
			public void run() {
				// listener is read when the post runs, so an event already queued goes to
				// whichever listener is set then, or nowhere if none is set.
				if (listener != null) listener.onProbeEvent(event);
			}
		});
	}
}
