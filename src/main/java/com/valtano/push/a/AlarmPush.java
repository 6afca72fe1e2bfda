package com.valtano.push.a;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.global.MyApp;

/**
 * Offline alarm push: turns the push's fields into the alarm screen, with the extras SettingListener
 * uses for live alarms. Called from a Timer thread.
 */
public class AlarmPush {

	/** Clears the push notifications that brought the user in. */
	public static void clearNotifications() {
		((NotificationManager) MyApp.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public static void showAlarm(String gwId, String gwType, String gwOptS, String gwGroupS, String gwItemS,
			String gwAlarmTime, String gwCapNumS, String gwCapDir, String gwSensorName, String deviceTypeS) {
		int capNum = toInt(gwCapNumS);
		Intent alarmIntent = new Intent(MyApp.app, AlarmWithPictrueActivity.class);
		alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmIntent.putExtra("alarm_id", toInt(gwId));
		alarmIntent.putExtra("alarm_type", toInt(gwType));
		alarmIntent.putExtra("isSupport", false);
		alarmIntent.putExtra("group", toInt(gwGroupS));
		alarmIntent.putExtra("item", toInt(gwItemS));
		alarmIntent.putExtra("isSupportDelete", false);
		alarmIntent.putExtra("time", gwAlarmTime);
		alarmIntent.putExtra("imageCounts", capNum);
		alarmIntent.putExtra("picture", gwCapDir == null ? "" : gwCapDir);
		alarmIntent.putExtra("hasPictrue", capNum > 0);
		alarmIntent.putExtra("alarmTime", gwAlarmTime);
		alarmIntent.putExtra("sensorName", gwSensorName == null ? "" : gwSensorName);
		MyApp.app.startActivity(alarmIntent);
	}

	// Push fields are text and may be missing or padded: anything unreadable counts as 0.
	private static int toInt(String s) {
		if (TextUtils.isEmpty(s)) {
			return 0;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
