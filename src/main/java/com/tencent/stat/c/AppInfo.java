package com.tencent.stat.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App info for the stat events.
 */
public class AppInfo {

	/** The app's version name, or "" when unknown. */
	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** Whether the app is a debuggable build. */
	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** Package name, version name and version code. */
	public static JSONObject toJson(Context context) throws JSONException {
		JSONObject app = new JSONObject();
		app.put("pn", context.getPackageName());
		JsonUtils.putNotEmpty(app, "av", getVersionName(context));
		PackageInfo info = packageInfo(context);
		if (info != null) {
			app.put("vc", info.versionCode);
		}
		return app;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
