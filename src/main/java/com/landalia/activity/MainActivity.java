/*
 * Picks one of two mode texts from the isConnectApWifi extra. When the splash flagged it, the
 * screen also asks at once for the storage, phone-state and location permissions.
 */
package com.landalia.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.espapertaapp.R;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * Request code that the permission result comes back with.
	 */
	private static final int REQUEST_AD_PERMISSIONS = 1;

	@Override
	public int getActivityInfo_2() {
		return 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		boolean isConnectApWifi = getIntent().getBooleanExtra("isConnectApWifi", false);
		((TextView) findViewById(R.id.tv_mode)).setText(isConnectApWifi ? R.string.main_ap_mode : R.string.main_normal_mode);
		// The splash skipped its ad only because these were missing: ask for them now.
		if (getIntent().getBooleanExtra(LogoActivity.AD_IS_NEED_REQUEST_PERMISSION, false) && Build.VERSION.SDK_INT >= 23) {
			// Runtime permission requests exist only from API 23 on, hence the version check
			// before this call.
			requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
					"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, REQUEST_AD_PERMISSIONS);
		}
	}
}
