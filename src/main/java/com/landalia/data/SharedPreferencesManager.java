/*
 * Reads and writes app settings through one stateless singleton. Each call looks up the private
 * "app_settings" file from the given Context, except getData, which reads a file the caller names.
 * Writes use apply, which updates memory at once and saves to disk in the background. Missing keys
 * fall back to empty strings, 0 for times, true for loading ads and 10 seconds for the alarm
 * interval.
 */
package com.landalia.data;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in SharedPreferences. */
public class SharedPreferencesManager {
    private static final String SP_FILE = "app_settings";
    private static final SharedPreferencesManager manager = new SharedPreferencesManager();

    public static SharedPreferencesManager getInstance() {
        return manager;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }

    public String getInputDebugData(Context context) {
        return sp(context).getString("input_debug_data", "");
    }

    /** Reads a string from the preferences file {@code file}. */
    public String getData(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public boolean getIsNeedLoadAdsFlag(Context context) {
        return sp(context).getBoolean("is_need_load_ads", true);
    }

    public void putIsNeedLoadAdsFlag(Context context, boolean isNeedLoad) {
        sp(context).edit().putBoolean("is_need_load_ads", isNeedLoad).apply();
    }

    public long getLastFetchWebAdsInterfaceTime(Context context) {
        return sp(context).getLong("last_fetch_web_ads_time", 0);
    }

    public void putLastFetchWebAdsInterfaceTime(Context context, long time) {
        sp(context).edit().putLong("last_fetch_web_ads_time", time).apply();
    }

    public void putApNameAndStartTime(Context context, String apName, long startTime) {
        // Both values go in one edit, so they are applied together.
        sp(context).edit().putString("ap_name", apName).putLong("ap_start_time", startTime).apply();
    }

    public long getIgnoreAlarmTime(Context context) {
        return sp(context).getLong("ignore_alarm_time", 0);
    }

    /** Seconds after an ignored alarm during which new alarms are ignored. */
    public int getAlarmTimeInterval(Context context) {
        return sp(context).getInt("alarm_time_interval", 10);
    }

    public void putMessageCenterMsgID(Context context, String msgId, String activeUser) {
        // One key per active user: the user's id is appended to "message_center_msg_id_".
        sp(context).edit().putString("message_center_msg_id_" + activeUser, msgId).apply();
    }

    /**
     * The key joins type and active user; for example, type "alarm" and user "42" give "alarm_42",
     * so each user keeps its own id per type.
     */
    public void putMsgID(Context context, long msgId, String activeUser, String type) {
        sp(context).edit().putLong(type + "_" + activeUser, msgId).apply();
    }

    public void putNeedUpdateApp(Context context, String appTypeFlag) {
        sp(context).edit().putString("need_update_app", appTypeFlag).apply();
    }
}
