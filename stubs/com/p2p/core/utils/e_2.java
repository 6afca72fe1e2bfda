// Stand-in for the P2P core library's obfuscated event counter com.p2p.core.utils.e_2 (app statistics):
// a() counts an event, b() starts a timed event, c() ends it. Here the events are counted in a map and logged.
package com.p2p.core.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
	public static final Map<String, Integer> counts = new HashMap<>();

	public static void a(Context context, String event, String label) {
		count("event:" + event, label);
	}

	public static void b(Context context, String event, String label) {
		count("begin:" + event, label);
	}

	public static void c(Context context, String event, String label) {
		count("end:" + event, label);
	}

	private static synchronized void count(String key, String label) {
		Integer n = counts.get(key);
		counts.put(key, n == null ? 1 : n + 1);
		Log.d("e_2", key + " (" + label + ")");
	}
}
