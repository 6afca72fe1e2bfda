/*
 * Shows the connectType extra in the network mode text, using 1 when the caller passes none, and
 * finishes when the back button is pressed.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.espapertaapp.R;

/**
 * 选择配网方式
 */
public class NetworkModeActivity extends BaseActivity {

	@Override
	public int getActivityInfo_2() {
		return 127;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_mode);
		int connectType = getIntent().getIntExtra("connectType", 1);
		((TextView) findViewById(R.id.tv_connect_type)).setText(getString(R.string.network_mode_type, connectType));
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
