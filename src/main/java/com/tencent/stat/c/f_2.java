package com.tencent.stat.c;

import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {

	/** Puts value under key only when it is not empty. */
	public static void a(JSONObject json, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			json.put(key, value);
		}
	}
}
