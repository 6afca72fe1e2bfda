/*
 * Serializable so one object can be passed between screens as an extra. Every field is private,
 * set only by the constructor and read through getters, so the object does not change after
 * creation.
 */
package com.landalia.entity;

import java.io.Serializable;

/** What an AP set-up carries between screens: the home Wi-Fi, the device and its passwords. */
public class ApDeviceNetwork implements Serializable {
	private String ssidName;
	private String ssidPwd;
	private int ssidType;
	private String deviceId;
	private String apWifiName;
	private String deviceUserPwd;
	private String visitorPwd;
	private String visitorUserPwd;

	/**
	 * The last five parameters are all Strings, so swapped arguments, such as the two visitor
	 * passwords, still compile; keep the order.
	 */
	public ApDeviceNetwork(String ssidName, String ssidPwd, int ssidType, String deviceId, String apWifiName,
			String deviceUserPwd, String visitorPwd, String visitorUserPwd) {
		this.ssidName = ssidName;
		this.ssidPwd = ssidPwd;
		this.ssidType = ssidType;
		this.deviceId = deviceId;
		this.apWifiName = apWifiName;
		this.deviceUserPwd = deviceUserPwd;
		this.visitorPwd = visitorPwd;
		this.visitorUserPwd = visitorUserPwd;
	}

	public String getSsidName() {
		return ssidName;
	}

	public String getSsidPwd() {
		return ssidPwd;
	}

	public int getSsidType() {
		return ssidType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getApWifiName() {
		return apWifiName;
	}

	public String getDeviceUserPwd() {
		return deviceUserPwd;
	}

	public String getVisitorPwd() {
		return visitorPwd;
	}

	public String getVisitorUserPwd() {
		return visitorUserPwd;
	}
}
