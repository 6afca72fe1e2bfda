// Stand-in for the P2P core library's com.p2p.core.P2PManager (the camera link, native code in the real
// library). It holds the app's ISetting; calls that would go to a device send nothing, and a test plays the
// device by calling the ISetting from getSetting().
package com.p2p.core;

import com.p2p.core.listener.ISetting;

public class P2PManager {
	private static final P2PManager manager = new P2PManager();
	private ISetting setting;

	public static P2PManager getInstance() {
		return manager;
	}

	public void setSetting(ISetting s) {
		setting = s;
	}

	public ISetting getSetting() {
		return setting;
	}

	/** The device password as the core sends it: a number string derived from the password. */
	public String encryptPassword(String password) {
		return String.valueOf(password.hashCode() & 0x7fffffff);
	}

	/** The last connect call as "id,password,ip", kept so a test can see it. */
	public String lastConnect;

	/** Links to a device; no device here. */
	public void connect(String contactId, String password, int deviceIp) {
		lastConnect = contactId + "," + password + "," + deviceIp;
	}

	/** Sets a device's visitor password; no device here. */
	public void setVisitorPassword(String contactId, String password, String visitorPwd, int deviceIp) {
	}

	/** Asks the devices for their status; no device here, so nothing is sent. */
	public void getFriendStatus(String[] contactIds) {
	}

	/** Decodes data with the key: each byte XORed with the key byte at the same place (key repeated). */
	public static byte[] transform(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
