/*
 * Polls the P2P core for one device's friend status on a background thread every INTERVAL ms,
 * until stop() is called or a later start() replaces the thread. The id is read when start() runs,
 * so call setDeviceID first; changing the id afterwards takes effect only on the next start().
 */
package com.landalia.thread;

import android.content.Context;

import com.p2p.core.P2PManager;

/**
 * Asks the P2P core for one device's status every 2 s until stopped; each start() runs a fresh thread.
 */
public class GetDeviceStatusThread {

	private static final long INTERVAL = 2000;
	private static GetDeviceStatusThread instance;

	private String deviceId;
	private volatile Thread thread;

	public static synchronized GetDeviceStatusThread getInstance(Context context) {
		if (instance == null) {
			instance = new GetDeviceStatusThread();
		}
		return instance;
	}

	public void setDeviceID(String deviceId) {
		this.deviceId = deviceId;
	}

	public synchronized void start() {
		final String id = deviceId;
		thread = new Thread() {
			@Override
			public void run() {
				// The loop ends once the field points elsewhere. A newer start() ends the old
				// thread after its current sleep, while stop() also interrupts it so it ends at
				// once.
				while (thread == this) {
					P2PManager.getInstance().getFriendStatus(new String[]{id});
					try {
						Thread.sleep(INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		thread.start();
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
