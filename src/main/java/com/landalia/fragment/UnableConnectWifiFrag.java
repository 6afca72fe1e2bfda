/*
 * Inflates the screen shown when the phone cannot connect on its own, filling in the home Wi-Fi
 * SSID from the ApDeviceNetwork passed as the "apDeviceNetwork" argument.
 */
package com.landalia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.entity.ApDeviceNetwork;

/**
 * 无法自动连接: names the home Wi-Fi the device is being connected to.
 */
public class UnableConnectWifiFrag extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unable_connect_wifi, container, false);
		// The host must supply this argument; if it is missing, getSsidName throws.
		ApDeviceNetwork apDeviceNetwork = (ApDeviceNetwork) getArguments().getSerializable("apDeviceNetwork");
		((TextView) view.findViewById(R.id.tx_ssid_name)).setText(apDeviceNetwork.getSsidName());
		return view;
	}
}
