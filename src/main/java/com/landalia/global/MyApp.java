/*
 * Sets the app up at launch. It publishes itself as MyApp.app for static callers, gives the
 * context and a SettingListener to the P2P layer, and keeps NpcCommon.mNetWorkType in step with
 * connectivity. Each connectivity change updates the type first and then broadcasts
 * com.espapertaapp.NET_WORK_TYPE_CHANGE, so receivers read the new value.
 */
package com.landalia.global;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.p2p.core.P2PManager;

public class MyApp extends Application {
	public static MyApp app;

	private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateNetWorkType();
			Intent i = new Intent();
			i.setAction("com.espapertaapp.NET_WORK_TYPE_CHANGE");
			sendBroadcast(i);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, so later static users of MyApp.app find it set.
		app = this;
		P2PConnect.mContext = this;
		P2PManager.getInstance().setSetting(new SettingListener());
		updateNetWorkType();
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void updateNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Anything but Wi-Fi counts as NETWORK_2GOR3G, including having no active network at all.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
		} else {
			NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_2GOR3G;
		}
	}
}
