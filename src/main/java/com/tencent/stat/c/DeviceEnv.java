package com.tencent.stat.c;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes the device environment into an event.
 */
public class DeviceEnv {

	private final Context context;

	public DeviceEnv(Context context) {
		this.context = context;
	}

	/** Model, maker, OS version and level, screen, language, time zone; the thread name when given. */
	public void encode(JSONObject json, Thread thread) throws JSONException {
		JsonUtils.putNotEmpty(json, "md", Build.MODEL);
		JsonUtils.putNotEmpty(json, "mf", Build.MANUFACTURER);
		JsonUtils.putNotEmpty(json, "ov", Build.VERSION.RELEASE);
		json.put("sd", Build.VERSION.SDK_INT);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		json.put("sr", dm.widthPixels + "*" + dm.heightPixels);
		JsonUtils.putNotEmpty(json, "lg", Locale.getDefault().getLanguage());
		JsonUtils.putNotEmpty(json, "tz", TimeZone.getDefault().getID());
		if (thread != null) {
			JsonUtils.putNotEmpty(json, "tn", thread.getName());
		}
	}
}
