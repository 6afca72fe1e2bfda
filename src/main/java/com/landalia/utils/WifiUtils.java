/*
 * Reads and changes the phone's Wi-Fi connection through WifiManager, joining a device's AP or
 * another network by SSID. SSIDs are compared without surrounding quotes, because WifiManager
 * reports and stores them quoted. connectWifi removes any saved network with the same SSID, then
 * adds, enables and reconnects.
 */
package com.landalia.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.landalia.global.MyApp;

import java.util.List;

public class WifiUtils {

	// connectWifi types: 0 = WPA/WPA2, 1 = WEP, 2 = open (no password), as the device AP is joined with ("", 2).
	private static final int TYPE_WPA = 0;
	private static final int TYPE_WEP = 1;
	private static final int TYPE_NONE = 2;

	private static final WifiUtils instance = new WifiUtils();

	public static WifiUtils getInstance() {
		return instance;
	}

	private WifiManager getWifiManager() {
		return (WifiManager) MyApp.app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static String unquote(String ssid) {
		// Strips one pair of surrounding quotes, e.g. "\"Home\"" becomes Home. An unquoted or
		// one-character string is returned unchanged.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** The current SSID as WifiManager reports it (may be in quotes), "" when not connected. */
	public String getConnectWifiName() {
		WifiInfo info = getWifiManager().getConnectionInfo();
		// WifiManager reports UNKNOWN_SSID when there is no connection or the SSID is not
		// available.
		if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
			return "";
		}
		return info.getSSID();
	}

	public boolean isConnectWifi(String name) {
		// Pass name without quotes; the current SSID is unquoted before comparing.
		return name != null && name.equals(unquote(getConnectWifiName()));
	}

	public void connectWifi(String ssid, String pwd, int type) {
		WifiManager wifiManager = getWifiManager();
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects an ASCII SSID in double quotes, and the same goes for the key
		// strings below.
		config.SSID = "\"" + ssid + "\"";
		// A type other than TYPE_NONE or TYPE_WEP is treated as WPA/WPA2 with a pre-shared key.
		if (type == TYPE_NONE) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == TYPE_WEP) {
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		// A saved config with the same SSID is removed first, so the new password and security
		// settings take effect.
		WifiConfiguration old = findConfig(wifiManager, ssid);
		if (old != null) {
			wifiManager.removeNetwork(old.networkId);
		}
		// addNetwork returns -1 on failure. enableNetwork with true disables the other networks,
		// so the phone attaches to this one.
		int netId = wifiManager.addNetwork(config);
		wifiManager.enableNetwork(netId, true);
		wifiManager.reconnect();
	}

	public void DisConnectWifi(String name) {
		WifiManager wifiManager = getWifiManager();
		// name may be quoted or not; it is unquoted to match the saved configs.
		WifiConfiguration config = findConfig(wifiManager, unquote(name));
		if (config != null) {
			wifiManager.disableNetwork(config.networkId);
		}
		// Disconnects from the current network even when no saved config matched.
		wifiManager.disconnect();
	}

	private WifiConfiguration findConfig(WifiManager wifiManager, String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Returns the first saved config whose unquoted SSID matches;
				// getConfiguredNetworks may return null, and then nothing matches.
				if (config.SSID != null && ssid.equals(unquote(config.SSID))) {
					return config;
				}
			}
		}
		return null;
	}
}
