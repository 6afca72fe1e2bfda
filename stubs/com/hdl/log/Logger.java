// Stand-in for the log library com.hdl.log.Logger: a small layer over android.util.Log.
package com.hdl.log;

import android.util.Log;

public class Logger {
	private static final String TAG = "Logger";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
