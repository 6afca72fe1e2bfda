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
public class h {

	private final Context context;

	public h(Context context) {
		this.context = context;
	}

	/** Model, maker, OS version and level, screen, language, time zone; the thread name when given. */
	public void a(JSONObject json, Thread thread) throws JSONException {
		f_2.a(json, "md", Build.MODEL);
		f_2.a(json, "mf", Build.MANUFACTURER);
		f_2.a(json, "ov", Build.VERSION.RELEASE);
		json.put("sd", Build.VERSION.SDK_INT);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		json.put("sr", dm.widthPixels + "*" + dm.heightPixels);
		f_2.a(json, "lg", Locale.getDefault().getLanguage());
		f_2.a(json, "tz", TimeZone.getDefault().getID());
		if (thread != null) {
			f_2.a(json, "tn", thread.getName());
		}
	}
}
