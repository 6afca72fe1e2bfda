/*
 * Fills a detail screen from the extras of the intent that started it: id, type with group and
 * item, time, sensor name, custom message and picture info. Missing numbers show as 0. The back
 * button only finishes the activity.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.utils.Utils;

/**
 * 报警界面: shows the alarm it is started with (live from SettingListener, or an offline push).
 */
public class AlarmWithPictrueActivity extends BaseActivity {

	@Override
	public int getActivityInfo_2() {
		return 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_with_pictrue);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_alarm_id)).setText(String.valueOf(intent.getIntExtra("alarm_id", 0)));
		((TextView) findViewById(R.id.tv_alarm_type)).setText(getString(R.string.alarm_type_format,
				intent.getIntExtra("alarm_type", 0), intent.getIntExtra("group", 0), intent.getIntExtra("item", 0)));
		((TextView) findViewById(R.id.tv_alarm_time)).setText(formatTime(intent.getStringExtra("alarmTime")));
		((TextView) findViewById(R.id.tv_sensor_name)).setText(intent.getStringExtra("sensorName"));
		((TextView) findViewById(R.id.tv_custom_msg)).setText(intent.getStringExtra("customMsg"));
		TextView tvPicture = (TextView) findViewById(R.id.tv_picture);
		// Without the hasPictrue flag, the image count and picture extras are ignored and a fixed
		// no-picture text is shown.
		if (intent.getBooleanExtra("hasPictrue", false)) {
			tvPicture.setText(getString(R.string.alarm_picture_format, intent.getIntExtra("imageCounts", 0),
					intent.getStringExtra("picture")));
		} else {
			tvPicture.setText(R.string.alarm_no_picture);
		}
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// Milliseconds are shown as a date; any other text as it came.
	private String formatTime(String time) {
		// The empty check must come first, because TextUtils.isDigitsOnly returns true for an
		// empty string, which Long.parseLong would reject. Null or empty input is returned as is.
		if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
			return Utils.ConvertTimeByLong(Long.parseLong(time));
		}
		return time;
	}
}
