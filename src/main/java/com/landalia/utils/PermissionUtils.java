/*
 * Checks runtime permissions and asks in one request for any that are not yet granted. The request
 * uses REQUEST_CODE_PERMISSIONS so the activity's result callback can match it.
 */
package com.landalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

	public static final int REQUEST_CODE_PERMISSIONS = 100;

	public static boolean hasPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			// Checking with the app's own pid and uid tests this process.
			if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		// An empty list counts as granted.
		return true;
	}

	/**
	 * Combines the two permission lists (first may be null) and asks for the ones not yet granted.
	 */
	public static void getPermissionCombined(Activity activity, String[] first, String... second) {
		List<String> missing = new ArrayList<>();
		List<String> all = new ArrayList<>(Arrays.asList(second));
		if (first != null) {
			// Inserted at the front, so first's permissions come before second's in the request.
			all.addAll(0, Arrays.asList(first));
		}
		for (String permission : all) {
			// A permission that appears more than once is asked for only once.
			if (!hasPermissions(activity, permission) && !missing.contains(permission)) {
				missing.add(permission);
			}
		}
		// Below API 23 permissions are granted at install, so nothing is requested.
		if (!missing.isEmpty() && Build.VERSION.SDK_INT >= 23) {
			activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
		}
	}
}
