/*
 * Shows the name of the device's own AP Wi-Fi that the user must join by hand. Next opens the wait
 * screen with the same arguments plus an isManualNetwork flag.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.activity.WaitApConnectWifiActivity;
import com.landalia.entity.ApDeviceNetwork;

/**
 * 手动连接设备热点: names the device's AP Wi-Fi to join, then goes on to the wait screen.
 */
public class ManualConnectWifiFrag extends BaseFragment {

	/** Set once the wait screen has opened. */
	public static boolean isEnterWait = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manual_connect_wifi, container, false);
		final Bundle args = getArguments();
		// The arguments must carry an ApDeviceNetwork under "apDeviceNetwork", or the next line
		// throws a NullPointerException.
		ApDeviceNetwork apDeviceNetwork = (ApDeviceNetwork) args.getSerializable("apDeviceNetwork");
		((TextView) view.findViewById(R.id.tx_ap_wifi_name)).setText(
				getString(R.string.manual_connect_ap_wifi, apDeviceNetwork.getApWifiName()));
		view.findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WaitApConnectWifiActivity.class);
				// The whole argument Bundle is passed on, so the wait screen gets the same
				// apDeviceNetwork entry; args is final so this listener can capture it.
				intent.putExtras(args);
				intent.putExtra("isManualNetwork", true);
				startActivity(intent);
			}
		});
		return view;
	}
}
