package com.landalia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.espapertaapp.R;

public abstract class BaseActivity extends FragmentActivity {

	/** The screen's number for statistics. */
	public abstract int getActivityInfo_2();

	/** Screens that draw their own top (the splash) return false. */
	protected boolean isSetStatusColor() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isSetStatusColor()) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		}
	}
}
