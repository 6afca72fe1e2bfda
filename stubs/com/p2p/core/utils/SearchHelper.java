// Stand-in for the P2P core library's com.p2p.core.utils.SearchHelper (LAN search for devices, native code in
// the real library). start/reset only keep state; results reach the app through handler, which a test calls.
package com.p2p.core.utils;

import android.content.Context;
import android.os.Handler;

public class SearchHelper {
	private static SearchHelper instance;
	public Handler handler;
	public boolean searching;

	public static synchronized SearchHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHelper();
		}
		return instance;
	}

	public void reset() {
		searching = false;
	}

	public void start() {
		searching = true;
	}
}
