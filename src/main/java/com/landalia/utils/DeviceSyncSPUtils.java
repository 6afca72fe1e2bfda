/*
 * Saves the last upgrade flag into the private "device_sync" preferences through a small builder:
 * build().with(context).saveLastUpgradeFlag(flag).
 */
package com.landalia.utils;

import android.content.Context;

public class DeviceSyncSPUtils {

	private static final String SP_NAME = "device_sync";
	private static final String KEY_LAST_UPGRADE_FLAG = "last_upgrade_flag";

	private Context context;

	public static DeviceSyncSPUtils build() {
		return new DeviceSyncSPUtils();
	}

	/**
	 * Must be called before saveLastUpgradeFlag, which uses this context.
	 */
	public DeviceSyncSPUtils with(Context context) {
		this.context = context;
		return this;
	}

	public void saveLastUpgradeFlag(String flag) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_LAST_UPGRADE_FLAG, flag).apply();
	}
}
