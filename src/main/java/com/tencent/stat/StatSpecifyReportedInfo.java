package com.tencent.stat;

/**
 * What an event reports instead of the app's own settings: app key, install channel and app version.
 */
public class StatSpecifyReportedInfo {
	public String a;
	public String b;
	public String c;

	public StatSpecifyReportedInfo(String appKey, String installChannel, String version) {
		a = appKey;
		b = installChannel;
		c = version;
	}
}
