package com.tencent.stat;

/**
 * What an event reports instead of the app's own settings: app key, install channel and app version.
 */
public class StatSpecifyReportedInfo {
	public String appKey;
	public String installChannel;
	public String version;

	public StatSpecifyReportedInfo(String appKey, String installChannel, String version) {
		this.appKey = appKey;
		this.installChannel = installChannel;
		this.version = version;
	}
}
