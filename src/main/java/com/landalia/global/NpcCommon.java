package com.landalia.global;

/** App-wide state: the signed-in account number and the phone's network type. */
public class NpcCommon {
	public enum NETWORK_TYPE {
		NETWORK_2GOR3G, NETWORK_WIFI
	}

	public static String mThreeNum = "";
	public static boolean isShowLocalDevice = false;
	public static NETWORK_TYPE mNetWorkType;
}
