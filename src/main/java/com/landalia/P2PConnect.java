package com.landalia;

import android.content.Context;

/** The context the P2P replies use to reach the app (set by MyApp at start). */
public class P2PConnect {
	public static Context mContext;
}
