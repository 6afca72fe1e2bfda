package com.landalia.utils;

// A device's AP Wi-Fi is named "AP_" followed by the device id digits, e.g. "AP_1234567".
public class ApUtils {

	private static final String AP_PREFIX = "AP_";

	public static boolean isApWifi(String ssid) {
		return ssid != null && ssid.matches(AP_PREFIX + "\\d+");
	}

	public static String wifiNameSubToContactID(String ssid) {
		return ssid.substring(AP_PREFIX.length());
	}
}
