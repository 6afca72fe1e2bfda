package com.tencent.stat.c;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** Puts value under key only when it is not empty. */
	public static void putNotEmpty(JSONObject json, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			json.put(key, value);
		}
	}
}
