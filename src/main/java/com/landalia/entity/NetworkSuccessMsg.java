package com.landalia.entity;

import java.io.Serializable;

/** The cloud's notice that a device finished its network set-up, with its initial password. */
public class NetworkSuccessMsg implements Serializable {
	public String sessionId;
	public String deviceId;
	public String initPwd;
	public int isBind;
	public int deviceType;
	public int deviceSubType;

	public NetworkSuccessMsg(String sessionId, String deviceId, String initPwd, int isBind, int deviceType,
			int deviceSubType) {
		this.sessionId = sessionId;
		this.deviceId = deviceId;
		this.initPwd = initPwd;
		this.isBind = isBind;
		this.deviceType = deviceType;
		this.deviceSubType = deviceSubType;
	}
}
