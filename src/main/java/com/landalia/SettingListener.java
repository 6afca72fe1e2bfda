/*
 * Turns the P2P SDK's ISetting callbacks into Android broadcasts. Most callbacks build an Intent
 * with a fixed action string, copy the callback's values into extras, and send it through
 * MyApp.app.sendBroadcast, so screens only learn of device replies by registering for those
 * actions and reading the exact extra keys used here. Some callbacks first write shared state
 * through FList (defence state, contact config, update info, device type, permissions),
 * DataManager, SharedPreferencesManager or SystemMessageCenter, usually before the matching
 * broadcast. Callbacks that carry a byte buffer pick their action from an option byte inside it.
 * The static MonitorDeviceID, set from outside through setMonitorID, decides whether a custom door
 * alarm opens an alarm screen or is handed to the monitoring screen.
 */
package com.landalia;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.Message;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.ContactConfig;
import com.landalia.entity.NetworkSuccessMsg;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.DeviceSyncSPUtils;
import com.landalia.utils.MusicManger;
import com.landalia.utils.Utils;
import com.messagecenter.ShareInviteMessage;
import com.messagecenter.SystemMessage2;
import com.messagecenter.SystemMessageCenter;
import com.p2p.core.P2PManager;
import com.p2p.core.listener.ISetting;
import com.p2p.core.utils.ByteUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The class keeps no per-device state of its own. Apart from TAG, each handler works only from its
 * arguments, the two static fields, and singletons such as FList, P2PManager and
 * SharedPreferencesManager, so no handler depends on another having run first.
 */
public class SettingListener implements ISetting {
	
	 /**
	  * Log tag used by most handlers; several handlers log under other tags instead, so filtering
	  * on this tag alone misses their output.
	  */
	 String TAG = "SDK";
	/**
	 * Static, so a value set through setAlarm is seen by every instance of the listener.
	 */
	private static boolean isAlarming = false;
	/**
	 * Holds the ID of the device on the monitor screen. vRetCustomCmd and toAlarm compare against
	 * the empty string to decide whether to start AlarmWithPictrueActivity or to broadcast to the
	 * monitor screen instead.
	 */
	private static String MonitorDeviceID = "";

	public static void setAlarm(boolean alarming) {
		isAlarming = alarming;
	}

	/**
	 * vRetCustomCmd and toAlarm call equals on the stored value, so callers must pass an empty
	 * string, never null, when no device is being monitored.
	 */
	public static void setMonitorID(String id) {
		MonitorDeviceID = id;
	}

	@Override
	public void ACK_vRetCheckDevicePassword(int nMsgFlag, int result,
			String id) {
		// Forwards the check result with the device ID so a receiver that checked several devices
		// can match the reply; nMsgFlag is not passed on.
		Log.e(TAG, "ACK_vRetCheckDevicePassword:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_CHECK_PASSWORD");
		intent.putExtra("result", result);
		intent.putExtra("deviceId", id);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetNpcSettings(String contactId, int nMsgFlag,
			int result) {
		Log.e(TAG, "ACK_vRetGetNpcSettings:" + "contactId=" + contactId
				+ "result=" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("contactId", contactId);
		intent.setAction("com.espapertaapp.ACK_RET_GET_NPC_SETTINGS");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetDefenceStates(String contactId, int nMsgFlag,
			int result) {
		
		// Three result codes also produce a RET_GET_REMOTE_DEFENCE broadcast before the ACK. 9998
		// stores and reports state 4, and 9999 stores and reports state 3. 0x270C reports state 5
		// without changing FList. A receiver listening to both actions therefore gets two intents
		// for these codes and one for any other result.
		Log.e(TAG, "ACK_vRetGetDefenceStates:" + result);
		if(result == 9998) {
			FList.getInstance().setDefenceState(contactId, 4);
			Intent intent = new Intent();
			intent.putExtra("state", 4);
			intent.putExtra("contactId", contactId);
			intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
			MyApp.app.sendBroadcast(intent);
		} else if(result == 9999) {
			FList.getInstance().setDefenceState(contactId, 3);
			Intent intent = new Intent();
			intent.putExtra("state", 3);
			intent.putExtra("contactId", contactId);
			intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
			MyApp.app.sendBroadcast(intent);
		} else if(result == 0x270C){
			Intent intent = new Intent();
			intent.putExtra("state", 5);
			intent.putExtra("contactId", contactId);
			intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
			MyApp.app.sendBroadcast(intent);
		}
		
		// Sent for every result, including the three special codes handled above.
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_REMOTE_DEFENCE");
		intent.putExtra("contactId", contactId);
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetDeviceTimeResult(String time) {
		Log.e(TAG, "vRetGetDeviceTimeResult:" + time);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_TIME");
		intent.putExtra("time", time);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetDeviceTimeResult(int result) {
		Log.e(TAG, "vRetSetDeviceTimeResult:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_TIME");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetDeviceTime(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetDeviceTime:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_TIME");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetDeviceTime(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetGetDeviceTime:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_GET_TIME");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsVideoFormat(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsVideoFormat:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_VIDEO_FORMAT");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetVideoFormatResult(int result) {
		Log.e(TAG, "vRetSetVideoFormatResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_VIDEO_FORMAT");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);

	}

	/**
	 * The format arrives as an int and is sent under the key type, the same key the net type and
	 * record type handlers use under their own actions.
	 */
	@Override
	public void vRetGetVideoFormatResult(int format) {
		Log.e(TAG, "vRetGetVideoFormatResult:" + format);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_VIDEO_FORMAT");
		intent.putExtra("type", format);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsVideoVolume(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsVideoVolume:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_VIDEO_VOLUME");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetVolumeResult(int result) {
		Log.e(TAG, "vRetSetVolumeResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_VIDEO_VOLUME");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetVideoVolumeResult(int volume) {
		Log.e(TAG, "vRetGetVideoVolumeResult:" + volume);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_VIDEO_VOLUME");
		intent.putExtra("value", volume);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetDevicePassword(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetDevicePassword:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_DEVICE_PASSWORD");
		// Unlike most acknowledgements here, this one passes nMsgFlag on as msgId, so the receiver
		// can tie the reply to the request it sent.
		intent.putExtra("msgId", nMsgFlag);
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetDevicePasswordResult(int result) {
		Log.e(TAG, "vRetSetDevicePasswordResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_DEVICE_PASSWORD");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsNetType(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsNetType:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_NET_TYPE");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetNetTypeResult(int result) {
		Log.e(TAG, "vRetSetNetTypeResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_NET_TYPE");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetNetTypeResult(int type) {
		Log.e(TAG, "vRetGetNetTypeResult:" + type);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_NET_TYPE");
		intent.putExtra("type", type);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetSetWifi(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetWifi:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_WIFI");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetWifiList(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetGetWifiList:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_GET_SET_WIFI");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetWifiResult(int option, int iCurrentType,
			int iCount, int[] iType, int[] iStrength, String[] names) {
		// option works both as a selector and as a result. 1 means a scan list arrived, and the
		// arrays are sent whole under RET_GET_WIFI. Any other value is treated as the outcome of a
		// set request and forwarded as result under RET_SET_WIFI. For example, option 0 produces
		// only RET_SET_WIFI with result 0 and drops the arrays.
		Log.e(TAG, "vRetWifiResult:" + option + ":" + iCurrentType);
		if (option == 1) {
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.RET_GET_WIFI");
			// The current network value goes out under the key iCurrentId, so receivers must read
			// that key rather than iCurrentType.
			intent.putExtra("iCurrentId", iCurrentType);
			intent.putExtra("iCount", iCount);
			intent.putExtra("iType", iType);
			intent.putExtra("iStrength", iStrength);
			intent.putExtra("names", names);
			MyApp.app.sendBroadcast(intent);
		} else {

			Intent intent = new Intent();

			intent.putExtra("result", option);

			intent.setAction("com.espapertaapp.RET_SET_WIFI");

			MyApp.app.sendBroadcast(intent);

		}

	}

	@Override
	public void ACK_vRetSetAlarmBindId(int nMsgFlag, String srcID,
			int result) {
		Log.e(TAG, "ACK_vRetSetAlarmBindId:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("srcID", srcID);
		intent.setAction("com.espapertaapp.ACK_RET_SET_BIND_ALARM_ID");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetAlarmBindId(int srcId, int result) {
		// srcId arrives as an int but is sent as a string, matching the string srcID extra of
		// ACK_vRetSetAlarmBindId, so one receiver can read both the same way.
		Log.e(TAG, "ACK_vRetGetAlarmBindId:" + "srcID=" + srcId + "result"
				+ result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("srcID", String.valueOf(srcId));
		intent.setAction("com.espapertaapp.ACK_RET_GET_BIND_ALARM_ID");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetBindAlarmIdResult(int srcId, int result, int max_count,
			String[] data) {
		// Result 1 means the bound ID list arrived; it is sent as data under
		// RET_GET_BIND_ALARM_ID. Any other result is reported as the outcome of a set under
		// RET_SET_BIND_ALARM_ID. Both intents carry max_count and the string srcID, but only the
		// get path carries the array.
		Log.e(TAG, "vRetBindAlarmIdResult:" + result);
		if (result == 1) {
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.RET_GET_BIND_ALARM_ID");
			intent.putExtra("data", data);
			intent.putExtra("max_count", max_count);
			intent.putExtra("srcID", String.valueOf(srcId));
			MyApp.app.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.setAction("com.espapertaapp.RET_SET_BIND_ALARM_ID");
			intent.putExtra("max_count", max_count);
			intent.putExtra("srcID", String.valueOf(srcId));
			MyApp.app.sendBroadcast(intent);
		}
	}

	@Override
	public void ACK_vRetSetAlarmEmail(int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_ALARM_EMAIL");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetAlarmEmail(int nMsgFlag, String deviceId,
			int result) {
		Log.e(TAG, "ACK_vRetGetAlarmBindId:" + "deviceId=" + deviceId
				+ "result" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId", deviceId);
		intent.setAction("com.espapertaapp.ACK_RET_GET_ALARM_EMAIL");
		MyApp.app.sendBroadcast(intent);
	}

	/**
	 * Only the low bit of option is tested. For option 3, 3 & 1 is 1, so RET_GET_ALARM_EMAIL is
	 * sent with the full option as result. For option 2 the bit is 0 and nothing is sent at all.
	 * The intent is limited to this app's own package with setPackage.
	 */
	public void vRetAlarmEmailResult(int option, String email) {
		Log.e("option", "vRetAlarmEmailResult:" + option + ":" + email);

		// The low bit is copied into a one-element byte array and read back as sms; the value
		// equals option & 1.
		byte[] SMStmp = new byte[1];
		SMStmp[0] = (byte) (option & 1);

		byte sms = SMStmp[0];

		Log.e("option", "option:" + sms + "ooo-->"
				+ (byte) ((option << 1) & 1));
		if (sms == 1) {
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.RET_GET_ALARM_EMAIL");
			intent.setPackage(MyApp.app.getPackageName());
			intent.putExtra("email", email);
			intent.putExtra("result", option);
			MyApp.app.sendBroadcast(intent);
		}

	}

	@Override
	public void ACK_vRetSetNpcSettingsMotion(int nMsgFlag, String contactId,
			int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsMotion:" + "deviceId=" + contactId
				+ "result=" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId", contactId);
		intent.setAction("com.espapertaapp.ACK_RET_SET_MOTION");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetMotionResult(int nContactId, int result) {
		// The numeric device ID is turned into its decimal string for the deviceId extra; if that
		// conversion throws, the catch returns without broadcasting.
		Log.e(TAG, "vRetGetMotionResult:" + result);
		String contactId;
		try {
			contactId = String.valueOf(nContactId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_MOTION");
		intent.putExtra("motionState", result);
		intent.putExtra("deviceId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetMotionResult(int nContactId, int result) {
		Log.e(TAG, "vRetSetMotionResult:" + result);
		String contactId;

		try {
			contactId = String.valueOf(nContactId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_MOTION");
		intent.putExtra("result", result);
		intent.putExtra("deviceId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsBuzzer(int nMsgFlag,
			String contactId, int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsBuzzer:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId", contactId);
		intent.setAction("com.espapertaapp.ACK_RET_SET_BUZZER");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetBuzzerResult(int result) {
		Log.e(TAG, "vRetGetBuzzerResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_BUZZER");
		intent.putExtra("buzzerState", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetBuzzerResult(int result) {
		Log.e(TAG, "vRetSetBuzzerResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_BUZZER");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsRecordType(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsRecordType:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_RECORD_TYPE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetRecordTypeResult(int type) {
		Log.e(TAG, "vRetGetRecordTypeResult:" + type);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_RECORD_TYPE");
		intent.putExtra("type", type);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRecordTypeResult(int result) {
		Log.e(TAG, "vRetSetRecordTypeResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_RECORD_TYPE");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsRecordTime(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsRecordTime:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_RECORD_TIME");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetRecordTimeResult(int time) {
		Log.e(TAG, "vRetGetRecordTimeResult:" + time);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_RECORD_TIME");
		intent.putExtra("time", time);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRecordTimeResult(int result) {
		Log.e(TAG, "vRetSetRecordTimeResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_RECORD_TIME");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsRecordPlanTime(int nMsgFlag,
			int result) {
		Log.e(TAG, "ACK_vRetSetNpcSettingsRecordPlanTime:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_RECORD_PLAN_TIME");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetGetRecordPlanTimeResult(String time) {
		Log.e(TAG, "vRetGetRecordPlanTimeResult:" + time);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_RECORD_PLAN_TIME");
		intent.putExtra("time", time);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRecordPlanTimeResult(int result) {
		Log.e(TAG, "vRetSetRecordPlanTimeResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_RECORD_PLAN_TIME");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetDefenceArea(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetDefenceArea:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_DEFENCE_AREA");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetClearDefenceAreaState(int nMsgFlag,
			int result) {
		Log.e(TAG, "ACK_vRetClearDefenceAreaState:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_CLEAR_DEFENCE_AREA");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetClearDefenceAreaState(int result) {
		Log.e(TAG, "vRetClearDefenceAreaState:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_CLEAR_DEFENCE_AREA");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetDefenceArea(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetGetDefenceArea:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_GET_DEFENCE_AREA");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetDefenceAreaResult(int result, ArrayList<int[]> data, int group, int item) {
		Log.e(TAG, "vRetDefenceAreaResult:" + result);
		// Result 1 sends the area list as data under RET_GET_DEFENCE_AREA. Every other result is
		// reported under RET_SET_DEFENCE_AREA together with the group and item of the edited area,
		// so a screen can update just that entry.
		if (result == 1) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.setAction("com.espapertaapp.RET_GET_DEFENCE_AREA");
			// The ArrayList of int arrays goes in as a Serializable extra, so receivers read it
			// back with getSerializableExtra.
			intent.putExtra("data", data);
			MyApp.app.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			intent.setAction("com.espapertaapp.RET_SET_DEFENCE_AREA");
			// 记录编辑成功的是哪一个防区
			intent.putExtra("group", group);
			intent.putExtra("item", item);
			MyApp.app.sendBroadcast(intent);
		}
	}

	@Override
	public void ACK_vRetSetRemoteDefence(String contactId, int nMsgFlag,
			int result) {
		// Handles only five result codes and sends nothing for any other value, unlike
		// ACK_vRetGetDefenceStates, which always ends with an ACK broadcast. 9997 starts a fresh
		// P2PManager connect with the contact's stored password and IP. 9998 and 9999 store and
		// report states 4 and 3. 0x270C reports state 5 without storing it. 9995 marks a known
		// contact offline.
		Log.e(TAG, "ACK_vRetSetRemoteDefence:" + result);
		Log.e("remote_defence","ACK_vRetSetRemoteDefence--contactId="+contactId+"---result="+result);
		if (result == 9997) {
			// Unknown contacts are skipped because the reconnect needs the password and IP stored
			// on the Contact.
			Contact contact = FList.getInstance().isContact(contactId);
			if (contact != null) {
				P2PManager.getInstance().connect(contactId,
						contact.contactPassword,contact.getDeviceIp());
			}
		} else if(result == 9998) {
			FList.getInstance().setDefenceState(contactId, 4);
			Intent intent = new Intent();
			intent.putExtra("state", 4);
			intent.putExtra("contactId", contactId);
			intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
			MyApp.app.sendBroadcast(intent);
		} else if(result == 9999) {
			FList.getInstance().setDefenceState(contactId, 3);
			Intent intent = new Intent();
			intent.putExtra("state", 3);
			intent.putExtra("contactId", contactId);
			intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
			MyApp.app.sendBroadcast(intent);
		} else if(result == 0x270C){
			Intent intent = new Intent();
			intent.putExtra("state", 5);
			intent.putExtra("contactId", contactId);
			intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
			MyApp.app.sendBroadcast(intent);
		} else if(result == 9995) {
			Contact contact = FList.getInstance().isContact(contactId);
			if(contact != null) {
				// The contact is marked offline in memory. The broadcast for this code carries no
				// state extra, so a receiver reading state gets its default, and it is sent only
				// when the contact is known.
				contact.onLineState = 0;
				Intent intent = new Intent();
				intent.putExtra("contactId", contactId);
				intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
				MyApp.app.sendBroadcast(intent);
			}
		}
	}

	@Override
	public void ACK_vRetSetRemoteRecord(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetSetRemoteRecord:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_REMOTE_RECORD");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetRemoteDefenceResult(String contactId, int result) {
		Log.e(TAG, "vRetGetRemoteDefenceResult:" + result+"contactId:"+contactId);
		// FList only receives 1 or 0 here: result 1 stores 1 and any other value stores 0. The
		// broadcast still carries the raw result, so for result 2 FList holds 0 while the receiver
		// sees state 2.
		if (result == 1) {
			FList.getInstance().setDefenceState(contactId, 1);
		} else {
			FList.getInstance().setDefenceState(contactId, 0);
		}
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_REMOTE_DEFENCE");
		intent.putExtra("state", result);
		intent.putExtra("contactId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetRemoteRecordResult(int nContactId, int result) {
		Log.e(TAG, "vRetGetRemoteRecordResult:" + result);
		String contactId;

		try {
			contactId = String.valueOf(nContactId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_REMOTE_RECORD");
		intent.putExtra("state", result);
		intent.putExtra("deviceId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRemoteDefenceResult(String contactId, int result) {
		Log.e(TAG, "vRetSetRemoteDefenceResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_REMOTE_DEFENCE");
		// Reports the result under the state key without updating FList; the stored defence state
		// changes only through the get and ACK handlers above.
		intent.putExtra("state", result);
		intent.putExtra("contactId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRemoteRecordResult(int result) {
		Log.e(TAG, "vRetSetRemoteRecordResult:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_REMOTE_RECORD");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetSetInitPassword(int nMsgFlag, int result) {

		Log.e(TAG, "ACK_vRetSetInitPassword:" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_INIT_PASSWORD");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetInitPasswordResult(int result) {
		Log.e(TAG, "vRetSetInitPasswordResult******:" + result);

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_INIT_PASSWORD");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}
 
	@Override
	public void ACK_vRetGetDeviceVersion(int nContactId, int nMsgFlag,
			int result) {
		Log.e(TAG, "ACK_vRetGetDeviceVersion:" + result);
		String contactId;
		try {
			contactId = String.valueOf(nContactId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId", contactId);
		intent.setAction("com.espapertaapp.ACK_RET_GET_DEVICE_INFO");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetDeviceVersion(int result, String cur_version,
			int iUbootVersion, int iKernelVersion, int iRootfsVersion,
			int contactId) {
		Log.e(TAG, "vRetGetDeviceVersion:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("cur_version", cur_version);
		intent.putExtra("iUbootVersion", iUbootVersion);
		intent.putExtra("iKernelVersion", iKernelVersion);
		intent.putExtra("iRootfsVersion", iRootfsVersion);
		// contactId arrives as an int and is sent as a string, so receivers read it with
		// getStringExtra.
		intent.putExtra("contactId", String.valueOf(contactId));
		intent.setAction("com.espapertaapp.RET_GET_DEVICE_INFO");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetCheckDeviceUpdate(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetCheckDeviceUpdate:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_CHECK_DEVICE_UPDATE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetCheckDeviceUpdate(String contactId, int result,
			String cur_version, String upg_version) {
		Log.e("vRetCheckDeviceUpdate", "vRetCheckDeviceUpdate:" + result
				+ "cur_version-->" + cur_version + "upg_version-->"
				+ upg_version);
		// Update info is stored in FList before the broadcast, so a receiver that reads FList when
		// this broadcast arrives already sees the new versions.
		FList.getInstance().setUpdate(contactId, result, cur_version, upg_version);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("cur_version", cur_version);
		intent.putExtra("upg_version", upg_version);
		intent.putExtra("contactId", contactId);
		intent.setAction("com.espapertaapp.RET_CHECK_DEVICE_UPDATE");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetDoDeviceUpdate(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetDoDeviceUpdate:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_DO_DEVICE_UPDATE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetDoDeviceUpdate(String contactId, int result, int value) {
		Log.e(TAG, "vRetDoDeviceUpdate:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("value", value);
		intent.putExtra("contactId", contactId);
		intent.setAction("com.espapertaapp.RET_DO_DEVICE_UPDATE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetCancelDeviceUpdate(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetCancelDeviceUpdate:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_CANCEL_DEVICE_UPDATE");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetCancelDeviceUpdate(int result) {
		Log.e(TAG, "vRetCancelDeviceUpdate:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_CANCEL_DEVICE_UPDATE");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetRecordFileList(int nMsgFlag, int result) {
		Log.e(TAG, "ACK_vRetGetRecordFileList:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_GET_PLAYBACK_FILES");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetRecordFiles(String[] recordList, byte option0, byte option1) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_PLAYBACK_FILES");
		intent.putExtra("recordList", recordList);
		intent.putExtra("option0", option0);
		intent.putExtra("option1", option1);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetFriendStatus(int count, String[] ids, int[] status,
			int[] iInverval, boolean isFrush) {
		Log.e(TAG, "vRetGetFriendStatus:" + count);
		// The status arrays go straight to FList.frushContact and no broadcast is sent from here;
		// isFrush is not passed on.
		FList.getInstance().frushContact(count, ids, status, iInverval);

	}

	@Override
	public void ACK_vRetMessage(int iMsgFlag, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RECEIVE_MSG");
		// The message flag goes out as a string while result stays an int, so receivers need
		// getStringExtra for one and getIntExtra for the other.
		intent.putExtra("msgFlag", String.valueOf(iMsgFlag));
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetMessage(String fromId, String msg) {
		// 接收到消息后发消息给主界面让其刷新最新消息
		Contact contact = FList.getInstance().isContact(fromId);
		if (contact != null) {
			Message message = new Message();
			message.activeUser = NpcCommon.mThreeNum;
			message.fromId = fromId;
			message.toId = NpcCommon.mThreeNum;
			message.msg = msg;
			// The stored time is when this phone received the message, in milliseconds, not a time
			// supplied by the sender.
			message.msgTime =  String.valueOf(System.currentTimeMillis());
			message.msgFlag = "-1";
			message.msgState = "4";
			// The unread count is raised on the shared in-memory Contact object, while
			// DataManager.insertMessage writes the message row that follows.
			contact.messageCount++;
			DataManager.insertMessage(MyApp.app, message);
			// The refresh broadcast is sent after the insert, so the list it triggers already
			// contains the new row.
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.refresh.contants");
			MyApp.app.sendBroadcast(intent);
			// 收到消息提醒音乐
			MusicManger.getInstance().playMsgMusic();
		}
	}

	@Override
	public void vRetSysMessage(String desId) {
		// 收到消息后发消息给主界面让其刷新最新消息
		Intent ii = new Intent();
		// Two broadcasts go out in this order, the first under the com.landalia action and the
		// second under the com.espapertaapp action; neither carries desId.
		ii.setAction("com.landalia.REFRESH");
		MyApp.app.sendBroadcast(ii);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RECEIVE_SYS_MSG");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetCustomCmd(int contactIdNum, int param, byte[] data) {
		// The payload is decoded with the platform default charset. The exact text
		// anerfa:disconnect sends RET_CUSTOM_CMD_DISCONNECT and returns. Text whose first 11
		// characters are anerfa:call records a door alarm and may raise it. Every path that does
		// not return ends with the generic USER_DEFINDE_MESSAGE broadcast after the try block.
		String cmd = new String(data);
		String contactId;

		try {
			contactId = String.valueOf(contactIdNum);

			// substring(0, 11) throws for text shorter than 11 characters. The empty catch below
			// absorbs that, so the disconnect check is never reached and only the generic
			// broadcast runs. For example, a 5-character payload goes straight to
			// USER_DEFINDE_MESSAGE.
			String cmdDis = cmd.substring(0, 11);
			if (cmd.equals("anerfa:disconnect")) {
				Intent intent1 = new Intent();
				intent1.setAction("com.espapertaapp.RET_CUSTOM_CMD_DISCONNECT");
				intent1.putExtra("contactId", contactId);
				MyApp.app.sendBroadcast(intent1);
				return;
			}

			if (cmdDis.equals("anerfa:call")) {
				// The record is written before the ignore check, so every call command lands in
				// the alarm history even when no alarm screen is shown. Type 13 and group and item
				// -1 are stored as given.
				AlarmRecord record = new AlarmRecord();
				record.alarmTime = String.valueOf(System.currentTimeMillis());
				record.deviceId = contactId;
				record.alarmType = 13;
				record.activeUser = NpcCommon.mThreeNum;
				record.group = -1;
				record.item = -1;
				DataManager.insertAlarmRecord(P2PConnect.mContext, record);

				// 发送数据库刷新广播
				Intent intent = new Intent();
				// Tells alarm history screens to reload now that the new record is in the
				// database.
				intent.setAction("com.espapertaapp.REFRESH_ALARM_RECORD");
				P2PConnect.mContext.sendBroadcast(intent);

				boolean isIgnoreAlarm = false;
				long ignorTime = SharedPreferencesManager.getInstance()
						.getIgnoreAlarmTime(
								MyApp.app);
				int ignorInterval = SharedPreferencesManager.getInstance()
						.getAlarmTimeInterval(
								MyApp.app);
				// The interval is in seconds and is scaled to milliseconds before comparing. With
				// the ignore time stored 10,000 ms ago and an interval of 30, 10,000 < 30,000 and
				// the alarm is ignored; 40,000 ms ago it is not.
				if ((System.currentTimeMillis() - ignorTime) < ignorInterval * 1000) {
					isIgnoreAlarm = true;
				}

				// 忽略报警期间或该设备不提醒时不再处理
				if (isIgnoreAlarm
						|| FList.getInstance().isContact(String.valueOf(contactIdNum)) != null
						&& FList.getInstance()
								.isContact(String.valueOf(contactIdNum)).notifyType != 0) {
					return;
				}
				// With no device on the monitor screen, a full alarm activity is started.
				// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a context that is
				// not an activity.
				if (MonitorDeviceID.equals("")) {
					Intent alarmIntent = new Intent();
					alarmIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					alarmIntent
							.setClass(
									P2PConnect.mContext,
									AlarmWithPictrueActivity.class);
					alarmIntent
							.putExtra("alarm_id", contactIdNum);
					alarmIntent.putExtra("alarm_type", 13);
					alarmIntent.putExtra("isSupport", false);
					alarmIntent.putExtra("group", 0);
					alarmIntent.putExtra("item", 0);
					alarmIntent.putExtra("isSupportDelete", false);
					alarmIntent.putExtra("time",
							String.valueOf(System.currentTimeMillis()));
					alarmIntent.putExtra("imageCounts", 0);
					alarmIntent.putExtra("picture", "");
					alarmIntent.putExtra("hasPictrue", false);
					alarmIntent.putExtra("alarmTime",
							String.valueOf(System.currentTimeMillis()));
					alarmIntent.putExtra("sensorName", "");
					alarmIntent
							.putExtra(
									"mainType",
									5);
					alarmIntent
							.putExtra("subType", 0);
					P2PConnect.mContext.startActivity(alarmIntent);
				} else if (MonitorDeviceID.equals(contactId)) {
					Log.i("dxsalarmmessage", "正在监控此设备" + contactId
							+ "MonitorDeviceID-->"
							+ MonitorDeviceID);
				} else {
					Log.i("dxsalarmmessage",
							"正在监控但不是此设备" + contactId
									+ "MonitorDeviceID-->"
									+ MonitorDeviceID);

					// Another device is being monitored, so the alarm goes to the monitor screen
					// by broadcast. The AlarmMessage is built from the same fixed values as the
					// activity extras above.
					Intent intent4 = new Intent();
					intent4.setAction("com.espapertaapp.MONITOR_NEWDEVICEALARMING");
					intent4.putExtra("messagetype", 2);
					AlarmMessage alarmMessage = new AlarmMessage(
							contactId, 13, false, 0, 0, false, "", 5,
							0);
					intent4.putExtra("alarmMessage", alarmMessage);
					intent4.putExtra("contactId", contactId);
					intent4.putExtra("CustomCmdDoorAlarm", true);
					intent4.putExtra("alarm_type", 13);
					MyApp.app.sendBroadcast(intent4);
				}
			}
		} catch (Exception e) {
		}
		// Reached after every path above that did not return, including a swallowed exception.
		// Receivers get the raw bytes and the numeric device ID as an int.
		Intent intentAPP = new Intent();
		intentAPP.setAction("com.espapertaapp.USER_DEFINDE_MESSAGE");
		intentAPP.putExtra("fromwhichdevice", contactIdNum);
		intentAPP.putExtra("Data", data);
		MyApp.app.sendBroadcast(intentAPP);
	}

	/**
	 * Raises an alarm carrying free text in customMsg, with alarm_type 999 and mainType 7. Unlike
	 * vRetCustomCmd, it has no separate branch for the monitored device itself: any non-empty
	 * MonitorDeviceID, even one equal to contactIdNum, leads to the MONITOR_NEWDEVICEALARMING
	 * broadcast. It writes no alarm record and applies no ignore window.
	 */
	public void toAlarm(int contactIdNum, String customMsg) {
		if (MonitorDeviceID.equals("")) {
			Intent alarmIntent = new Intent();
			alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			alarmIntent.setClass(P2PConnect.mContext,
					AlarmWithPictrueActivity.class);
			alarmIntent.putExtra("alarm_id", contactIdNum);
			alarmIntent.putExtra("alarm_type",
					999);
			alarmIntent.putExtra("isSupport", false);
			alarmIntent.putExtra("group", 0);
			alarmIntent.putExtra("item", 0);
			alarmIntent.putExtra("isSupportDelete", false);
			alarmIntent.putExtra("time",
					String.valueOf(System.currentTimeMillis()));
			alarmIntent.putExtra("imageCounts", 0);
			alarmIntent.putExtra("picture", "");
			alarmIntent.putExtra("hasPictrue", false);
			alarmIntent.putExtra("alarmTime",
					String.valueOf(System.currentTimeMillis()));
			alarmIntent.putExtra("sensorName", "");
			alarmIntent.putExtra("mainType",
					7);
			alarmIntent.putExtra(
					"subType",
					0);
			alarmIntent.putExtra("customMsg", customMsg);
			MyApp.app.startActivity(alarmIntent);
		} else {
			Intent intent4 = new Intent();
			intent4.setAction("com.espapertaapp.MONITOR_NEWDEVICEALARMING");
			intent4.putExtra("messagetype", 2);
			// The ID is sent here as a string, whereas the activity path above passes it as an int
			// under alarm_id.
			intent4.putExtra("contactId", String.valueOf(contactIdNum));
			intent4.putExtra("CustomCmdDoorAlarm", true);
			intent4.putExtra("customMsg", customMsg);
			intent4.putExtra("alarm_type",
					999);
			MyApp.app.sendBroadcast(intent4);
		}
	}

	@Override
	public void ACK_vRetCustomCmd(int rCode, int errorCode) {
		// Only logs the error code; no broadcast is sent, so screens get no acknowledgement of
		// custom commands through this listener.
		Log.e("my", String.valueOf(errorCode));
	}

	@Override
	public void vRetDeviceNotSupport(String contactId) {
		Log.e("my", "vRetDeviceNotSupport");
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_DEVICE_NOT_SUPPORT");
		intent.putExtra("deviceId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetImageReverse(int resId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_VRET_SET_IMAGEREVERSE");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	/**
	 * Sends nothing, so for image reverse changes receivers only see the ACK above.
	 */
	@Override
	public void vRetSetImageReverse(int result) {

	}

	@Override
	public void vRetGetImageReverseResult(int type) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_IMAGE_REVERSE");
		intent.putExtra("type", type);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetInfraredSwitch(int resId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_INFRARED_SWITCH");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetInfraredSwitch(int contactNum, int result) {
		String contactId;
		try {
			contactId = String.valueOf(contactNum);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_INFRARED_SWITCH");
		intent.putExtra("state", result);
		intent.putExtra("deviceId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetInfraredSwitch(int result) {

	}

	/**
	 * Sends the result under state; contactNum is not forwarded, so receivers cannot tell which
	 * device replied.
	 */
	@Override
	public void ACK_vRetSetWiredAlarmInput(int contactNum, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_GET_WIRED_ALARM_INPUT");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetSetWiredAlarmOut(int contactNum, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_GET_WIRED_ALARM_OUT");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetSetAutomaticUpgrade(int contactNum, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_GET_AUTOMATIC_UPGRADE");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetGetWiredAlarmInput(int result) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_WIRED_ALARM_INPUT");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetGetWiredAlarmOut(int result) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_WIRED_ALARM_OUT");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetGetAutomaticUpgrade(int result) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_AUTOMATIC_UPGRAD");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);

	}

	/**
	 * These three set-result callbacks send nothing, so screens only learn the outcome of those
	 * changes through the matching ACK broadcasts above.
	 */
	@Override
	public void vRetSetWiredAlarmInput(int result) {

	}

	@Override
	public void vRetSetWiredAlarmOut(int result) {

	}

	@Override
	public void vRetSetAutomaticUpgrade(int result) {

	}

	@Override
	public void ACK_VRetSetVisitorDevicePassword(int contactNum, int result) {
		// contactNum goes out as msgId, the same key ACK_vRetSetDevicePassword uses for its
		// message flag.
		Log.i("dxssetting", "state-->" + result);
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_VISITOR_DEVICE_PASSWORD");
		intent.putExtra("state", result);
		intent.putExtra("msgId", contactNum);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetVisitorDevicePassword(int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_VISITOR_DEVICE_PASSWORD");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetTimeZone(int resId, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_TIME_ZONE");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetGetTimeZone(int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_TIME_ZONE");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetTimeZone(int result) {

	}

	@Override
	public void vRetGetSdCard(int iTotalCapacity, int iRemainCapacity,
			int iSDcardID, int state) {
		// Capacities and the card ID are forwarded unchanged. VRetGetUsb below uses the same extra
		// keys, including SDcardID, under its own USB action.
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_SD_CARD_CAPACITY");
		intent.putExtra("total_capacity", iTotalCapacity);
		intent.putExtra("remain_capacity", iRemainCapacity);
		intent.putExtra("SDcardID", iSDcardID);
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
		Log.e("sdid", String.valueOf(iSDcardID));

	}

	@Override
	public void ACK_vRetGetSDCard(int resId, int state) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_SD_CARD_CAPACITY");
		intent.putExtra("result", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSdFormat(int resId, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_SD_CARD_FORMAT");
		intent.putExtra("result", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSdFormat(int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_SD_CARD_FORMAT");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void VRetGetUsb(int iTotalCapacity, int iRemainCapacity,
			int iSDcardID, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_USB_CAPACITY");
		intent.putExtra("total_capacity", iTotalCapacity);
		intent.putExtra("remain_capacity", iRemainCapacity);
		intent.putExtra("SDcardID", iSDcardID);
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetGPIO(int resId, int state) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_GPIO");
		intent.putExtra("result", state);
		MyApp.app.sendBroadcast(intent);
	}

	public void ACK_vRetSetGPIO1_0(int resId, int state) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_GPIO1_0");
		intent.putExtra("result", state);
		MyApp.app.sendBroadcast(intent);
	}

	public void vRetSetGPIO(int result) {

	}

	@Override
	public void vRetGetAudioDeviceType(int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_AUDIO_DEVICE_TYPE");
		intent.putExtra("type", result);
		MyApp.app.sendBroadcast(intent);
	}

	public void ACK_vRetSetPreRecord(int nContactId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_PRE_RECORD");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetPreRecord(int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_PRE_RECORD");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetPreRecord(int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_PRE_RECORD");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetSensorSwitchs(int nMsgFlag, int result) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_GET_SENSOR_SWITCH");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetSensorSwitchs(int nMsgFlag, int result) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_SENSOR_SWITCH");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);

	}

	/**
	 * data goes out as a Serializable list, as in vRetDefenceAreaResult, so receivers read it with
	 * getSerializableExtra.
	 */
	@Override
	public void vRetGetSensorSwitchs(int result, ArrayList<int[]> data) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_SENSOR_SWITCH");
		intent.putExtra("result", result);
		intent.putExtra("data", data);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetSensorSwitchs(int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_SENSOR_SWITCH");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRecvSetLAMPStatus(String mId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.SET_LAMP_STATUS");
		intent.putExtra("result", result);
		intent.putExtra("deviceId", mId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vACK_RecvSetLAMPStatus(int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_SET_LAMP_STATUS");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRecvGetLAMPStatus(String deviceId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.GET_LAMP_STATUS");
		intent.putExtra("result", result);
		intent.putExtra("deviceId", deviceId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetAlarmEmailResultWithSMTP(int option, String email,
			int smtpport, byte encrypt, String[] SmptMessage, byte isSupport) {
		// Uses the same low-bit test as vRetAlarmEmailResult, but with a set branch. An odd
		// option, for example 1, sends the full SMTP details under the GET action. An even option,
		// for example 2, reports option as the result of a set. Both intents are limited to this
		// app's package.
		if ((option & 1) == 1) {
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.RET_GET_ALARM_EMAIL_WITHSMTP");
			intent.setPackage(MyApp.app.getPackageName());
			// The device ID is taken from element 5 of SmptMessage, so the get branch needs an
			// array of at least six entries.
			intent.putExtra("contactId", SmptMessage[5]);
			intent.putExtra("result", option);
			intent.putExtra("email", email);
			intent.putExtra("smtpport", smtpport);
			intent.putExtra("SmptMessage", SmptMessage);
			// The byte fields are widened to int so receivers read them with getIntExtra.
			intent.putExtra("encrypt", (int) encrypt);
			intent.putExtra("isSupport", (int) isSupport);
			MyApp.app.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", option);
			intent.putExtra("email", email);
			intent.setAction("com.espapertaapp.RET_SET_ALARM_EMAIL");
			intent.setPackage(MyApp.app.getPackageName());
			MyApp.app.sendBroadcast(intent);
		}
	}

	@Override
	public void vRetPresetMotorPos(byte[] buf) {
		Log.e("dxsprepoint", Arrays.toString(buf));
		Intent intent = new Intent();
		// Byte 2 of the buffer selects the action: values 0 to 4 map to the five preset actions
		// below. Any other value leaves the intent without an action, yet it is still broadcast.
		// The whole buffer goes out as result for receivers to parse.
		if (buf[2] == 0) {
			intent.setAction("com.espapertaapp.RET_TOSEE_PRESETMOTOROS");
		} else if (buf[2] == 1) {
			intent.setAction("com.espapertaapp.RET_SET_PRESETMOTOROS");
		} else if (buf[2] == 2) {
			intent.setAction("com.espapertaapp.RET_GET_PRESETMOTOROS");
		} else if (buf[2] == 3) {
			intent.setAction("com.espapertaapp.RET_DELETE_PRESETMOTOROS");
		} else if (buf[2] == 4) {
			intent.setAction("com.espapertaapp.RET_GET_IS_PRESETMOTOROS");
		}

		intent.putExtra("result", buf);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetHxstPresetMotorPos(byte[] buf) {
		Log.e("dxsprepoint", "vRetHxstPresetMotorPos:" + Arrays.toString(buf));
		Intent intent = new Intent();
		// Byte 2 follows a different mapping here than in vRetPresetMotorPos: 0 is set, 1 delete,
		// 3 get and 4 the is-preset query. The same action string can therefore arrive from either
		// handler with different codes in byte 2.
		if (buf[2] == 0) {
			intent.setAction("com.espapertaapp.RET_SET_PRESETMOTOROS");
		} else if (buf[2] == 1) {
			intent.setAction("com.espapertaapp.RET_DELETE_PRESETMOTOROS");
		} else if (buf[2] == 2) {
			// option 2 is sent without an action
		} else if (buf[2] == 3) {
			intent.setAction("com.espapertaapp.RET_GET_PRESETMOTOROS");
		} else if (buf[2] == 4) {
			intent.setAction("com.espapertaapp.RET_GET_IS_PRESETMOTOROS");

		}

		intent.putExtra("result", buf);
		MyApp.app.sendBroadcast(intent);

	}

	public void vRetDefenceSwitchStatus(int result) {
		
		
	}

	public void vRetDefenceSwitchStatusResult(byte[] buf) {
		
		
	}

	@Override
	public void vRetAlarmPresetMotorPos(byte[] result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.P2P_SET_ALARM_PRESET_MOTOR_POS");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetIpConfig(byte[] result) {
		
		
	}

	// 获取访客密码
	@Override
	public void vRetNPCVistorPwd(int VisitorPassword) {
		// The visitor password travels as an int extra, and setPackage limits the broadcast to
		// this app.
		Intent intent = new Intent();
		intent.putExtra("visitorpwd", VisitorPassword);
		intent.setAction("com.espapertaapp.RET_GET_VISTOR_PASSWORD");
		intent.setPackage(MyApp.app.getPackageName());
		MyApp.app.sendBroadcast(intent);
	}

	/**
	 * This callback and the alarm center callbacks after it send nothing, so no screen is told of
	 * these replies.
	 */
	@Override
	public void ACK_vRetGetAlarmCenter(int nContactId, int result) {
		
		
	}

	@Override
	public void ACK_vRetSetAlarmCenter(int nMsgFlag, int result) {
		
	}

	@Override
	public void vRetGetAlarmCenter(int group, int item, String custom_id,
			int mode, String ip) {
		
	}

	@Override
	public void vRetSetAlarmCenter(int result) {
		
	}

	public void vRetDeviceNotSupportAlarmCenter() {
		
	}

	@Override
	public void vRetDeleteDeviceAlarmID(String contactId, int errorCode,
			int type) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("deleteResult", errorCode);
		intent.putExtra("resultType", type);
		intent.setAction("com.espapertaapp.DELETE_BINDALARM_ID");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetDeviceLanguege(int errorCode, int languageCount,
			int currentLanguage, int[] language) {
		// errorCode 1 carries the language list under RET_GET_LANGUEGE. Any other value is sent as
		// the result of a set under RET_SET_LANGUEGE, without the list.
		if (errorCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("languegecount", languageCount);
			intent.putExtra("curlanguege", currentLanguage);
			intent.putExtra("langueges", language);
			intent.setAction("com.espapertaapp.RET_GET_LANGUEGE");
			MyApp.app.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("result", errorCode);
			intent.setAction("com.espapertaapp.RET_SET_LANGUEGE");
			MyApp.app.sendBroadcast(intent);
		}
	}

	@Override
	public void vRetFocusZoom(String deviceId, int result) {
		Log.e(TAG, "vRetFocusZoom:" + result);
		Log.e("vRetFocusZoom", "vRetFocusZoom:" + result);
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId", deviceId);
		intent.setAction("com.espapertaapp.RET_GET_FOCUS_ZOOM");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetAllarmImage(int rcode, String snapURL, int iOption) {
		Intent intent = new Intent();
		// rcode is put under deviceId as an int and iOption under errorCode, so receivers must use
		// these keys and getIntExtra.
		intent.putExtra("deviceId", rcode);
		intent.putExtra("filename", snapURL);
		intent.putExtra("errorCode", iOption);
		intent.setAction("com.espapertaapp.RET_GET_ALLARMIMAGE");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetFishEyeData(int iSrcID, byte[] data, int size) {
		Intent intent = new Intent();
		intent.putExtra("iSrcID", iSrcID);
		// Byte 2 is read before the switch, so data must hold at least three bytes for any
		// broadcast to be sent.
		intent.putExtra("boption", data[2]);
		intent.putExtra("data", data);
		Log.e("vRetFishEyeData", "iSrcID-->" + iSrcID + "--data-->"
				+ Arrays.toString(data));
		// Byte 1 selects the action. A value not listed, for example 3, still produces a
		// broadcast, but with no action, so no action-filtered receiver gets it.
		switch (data[1]) {
		case 10:
			intent.setAction("com.espapertaapp.RET_GET_CURRENT_WORKMODE");
			break;
		case 2:
			intent.setAction("com.espapertaapp.RET_SET_IPC_WORKMODE");
			break;
		case 12:
			intent.setAction("com.espapertaapp.RET_GET_SENSOR_WORKMODE");
			break;
		case 4:
			intent.setAction("com.espapertaapp.RET_SET_SENSER_WORKMODE");
			break;
		case 14:
			intent.setAction("com.espapertaapp.RET_GET_SCHEDULE_WORKMODE");
			break;
		case 6:
			intent.setAction("com.espapertaapp.RET_SET_SCHEDULE_WORKMODE");
			break;
		case 8:
			intent.setAction("com.espapertaapp.RET_DELETE_SCHEDULE");
			break;
		case 18:
			intent.setAction("com.espapertaapp.RET_GET_ALLSENSER_SWITCH");
			break;
		case 16:
			intent.setAction("com.espapertaapp.RET_SET_ALLSENSER_SWITCH");
			break;
		case 20:
			intent.setAction("com.espapertaapp.RET_SET_LOWVOL_TIMEINTERVAL");
			break;
		case 22:
			intent.setAction("com.espapertaapp.RET_GET_LOWVOL_TIMEINTERVAL");
			break;
		case 24:
			intent.setAction("com.espapertaapp.RET_DELETE_ONE_CONTROLER");
			break;
		case 26:
			intent.setAction("com.espapertaapp.RET_DELETE_ONE_SENSOR");
			break;
		case 28:
			intent.setAction("com.espapertaapp.RET_CHANGE_CONTROLER_NAME");
			break;
		case 30:
			intent.setAction("com.espapertaapp.RET_CHANGE_SENSOR_NAME");
			break;
		case 32:
			intent.setAction("com.espapertaapp.RET_INTO_LEARN_STATE");
			break;
		case 34:
			intent.setAction("com.espapertaapp.RET_TURN_SENSOR");
			break;
		case 36:
			intent.setAction("com.espapertaapp.RET_SHARE_TO_MEMBER");
			break;
		case 37:
			intent.setAction("com.espapertaapp.RET_GOT_SHARE");
			break;
		case 39:
			intent.setAction("com.espapertaapp.RET_DEV_RECV_MEMBER_FEEDBACK");
			break;
		case 41:
			intent.setAction("com.espapertaapp.RET_ADMIN_DELETE_ONE_MEMBER");
			break;
		case 43:
			intent.setAction("com.espapertaapp.RET_DELETE_DEV");
			break;
		case 45:
			intent.setAction("com.espapertaapp.RET_GET_MEMBER_LIST");
			break;
		case 47:
			intent.setAction("com.espapertaapp.RET_SET_ONE_SPECIAL_ALARM");
			break;
		case 49:
			intent.setAction("com.espapertaapp.RET_GET_ALL_SPECIAL_ALARM");
			break;
		case 51:
			intent.setAction("com.espapertaapp.RET_GET_LAMPSTATE");
			break;
		case 53:
			intent.setAction("com.espapertaapp.RET_KEEP_CLIENT");
			break;
		case 61:
			intent.setAction("com.espapertaapp.SET_LED_LIGHT");
			break;
		case 63:
			intent.setAction("com.espapertaapp.RET_LED_LIGHT");
			break;
		case 65:
			intent.setAction("com.espapertaapp.RET_SET_SENSOR_PREPOINT");
			break;
		default:
			break;
		}

		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_VRetGetNvrIpcList(int iSrcID, int icode) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_NVR_IPC_LIST");
		intent.putExtra("state", icode);
		MyApp.app.sendBroadcast(intent);
		Log.e("ACK_VRetGetNvrIpcList", "state=" + icode);

	}

	/**
	 * The count reported by the device goes out under number beside the array; both are sent as
	 * given, without being compared.
	 */
	@Override
	public void vRetGetNvrIpcList(String srcId, String[] GetNvrIpcList,
			int iNvrIpcCount) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_NVR_IPC_LIST");
		intent.putExtra("contactId", srcId);
		intent.putExtra("data", GetNvrIpcList);
		intent.putExtra("number", iNvrIpcCount);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetWifiMode(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("id", deviceId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_AP_MODE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetAPModeSurpport(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("id", deviceId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_AP_MODESURPPORT");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetDeviceType(String contactId, int nType, int nCusType) {
		// The type is saved in FList first and then announced; nType and nCusType travel as
		// mainType and subType.
		FList.getInstance().setDeviceType(contactId, nType, nCusType);

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_DEVICE_TYPE");
		intent.putExtra("id", contactId);
		intent.putExtra("mainType", nType);
		intent.putExtra("subType", nCusType);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_VRetGetNvrInfo(String srcId, int iSrcID, int icode) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_NVRINFO");
		intent.putExtra("state", icode);
		intent.putExtra("deviceId", srcId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetNVRInfo(int iSrcID, byte[] data, int size) {
		Intent intent = new Intent();
		intent.putExtra("iSrcID", iSrcID);
		// Here boption is byte 1, whereas vRetFishEyeData sends byte 2 under the same key, so
		// receivers of each action must read it accordingly.
		intent.putExtra("boption", data[1]);
		intent.putExtra("data", data);
		intent.setAction("com.espapertaapp.RET_GET_NVRINFO");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetFocusZoom(String srcId, int position, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", srcId);
		// position goes under the key result and the callback's result under value;
		// vRetSetFocusZoom below uses the same mapping.
		intent.putExtra("result", position);
		intent.putExtra("value", result);
		intent.setAction("com.espapertaapp.RET_GET_FOCUS_ZOOM_POSITION");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetFocusZoom(String srcId, int position, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", srcId);
		intent.putExtra("result", position);
		intent.putExtra("value", result);
		intent.setAction("com.espapertaapp.RET_SET_FOCUS_ZOOM_POSITION");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetGPIO(String id, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_SET_GPIO");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetGPIO(String id, int capability, int value) {

	}

	@Override
	public void vRetGetDefenceWorkGroup(String srcId, byte[] data) {
		Intent intent = new Intent();
		intent.putExtra("iSrcID", srcId);
		intent.putExtra("data", data);
		intent.putExtra("boption", data[1]);
		intent.setAction("com.espapertaapp.RET_GET_DEFENCE_WORK_GROUP");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetDefenceWorkGroup(String srcId, byte[] data) {
		Intent intent = new Intent();
		intent.putExtra("iSrcID", srcId);
		intent.putExtra("data", data);
		intent.putExtra("boption", data[1]);
		intent.setAction("com.espapertaapp.RET_SET_DEFENCE_WORK_GROUP");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetFTPConfigInfo(String srcId, byte[] data) {
		// Byte 1 equal to 1 or 107 is treated as a get reply. Every other value, for example 2, is
		// sent as a set reply. Both carry the whole buffer.
		if (data[1] == 1 || data[1] == 107) {
			Intent intent = new Intent();
			intent.putExtra("iSrcID", srcId);
			intent.putExtra("data", data);
			intent.setAction("com.espapertaapp.RET_GET_FTP_CONFIG_INFO");
			MyApp.app.sendBroadcast(intent);

		} else {
			Intent intent = new Intent();
			intent.putExtra("iSrcID", srcId);
			intent.putExtra("data", data);
			intent.setAction("com.espapertaapp.RET_SET_FTP_CONFIG_INFO");
			MyApp.app.sendBroadcast(intent);
		}
	}

	@Override
	public void vRetGetDefenceSwitch(int result) {
		Intent intent = new Intent();
		intent.putExtra("value", result);
		intent.setAction("com.espapertaapp.RET_GET_DEFENCE_SWITCH");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetDefenceSwitch(int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_DEFENCE_SWITCH");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetDefenceAreaName(String srcId, byte[] data) {
		Intent intent = new Intent();
		intent.putExtra("iSrcID", srcId);
		intent.putExtra("data", data);
		// Byte 1 picks the action. Code 16 is split by byte 2: 0 gives the set action and any
		// other value the get action. Code 17 reuses the RET_GET_IS_PRESETMOTOROS action of the
		// preset handlers and adds isNew = 1, so receivers can tell the two sources apart.
		// Unlisted codes are broadcast with no action.
		switch (data[1]) {
		case 3:
			intent.setAction("com.espapertaapp.RET_GET_DEFENCE_AREA_NAME");
			break;
		case 5:
			intent.setAction("com.espapertaapp.RET_SET_DEFENCE_AREA_NAME");
			break;
		case 7:
			intent.setAction("com.espapertaapp.RET_SETTING_LIGHT_CONTROL");
			break;
		case 9:
			intent.setAction("com.espapertaapp.RET_GET_LIGHT_CONTROL_SETTING");
			break;
		case 16:
			if(data[2] == 0) {
				intent.setAction("com.espapertaapp.RET_SET_VIDEO_COLOR_SWITCH");
			} else {
				intent.setAction("com.espapertaapp.RET_GET_VIDEO_COLOR_SWITCH");
			}
			break;
		case 17:
			intent.putExtra("isNew", 1);
			intent.setAction("com.espapertaapp.RET_GET_IS_PRESETMOTOROS");
			break;
		default:
			break;
		}
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_OpenDoor(int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_OPEN_DOOR");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGPIOStatus(String srcId, byte[] data) {
		// level holds one entry for each bit of byte 8 of data. Utils.getByteBinnery splits that
		// byte, and each non-zero bit becomes true. For example, a byte of 5 sets two entries, in
		// whatever bit order getByteBinnery returns for its true flag.
		boolean[] level = new boolean[8];

		ByteUtils.checkHeader(data, 2);
		ByteUtils.checkLength(data, 4);
		int[] binner = Utils.getByteBinnery(data[8], true);
		Log.i("dxsgpio", Arrays.toString(binner));
		for (int i = 0; i < binner.length; i++) {
			level[i] = binner[i] != 0;
		}
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.GET_GPIO");
		intent.putExtra("Level", level);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRecvSetGPIOStatus(String deviceId, byte[] data) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.SET_GPIO_STATUS");
		intent.putExtra("data", data);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetFTPInfo(int srcId, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_FTP_INFO");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetPIRLightControl(int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SETPIRLIGHT");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetPIRLight(int resId, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_GET_PIRLight");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetPIRLight(int resId, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_SET_PIRLight");
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetFishInfo(String srcId, byte[] data) {

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GETFISHINFO");
		intent.putExtra("iSrcID", srcId);
		intent.putExtra("data", data);
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetDefenceWorkGroup(int nMsgFlag, int state) {
		Intent intent = new Intent();
		intent.putExtra("state", state);
		intent.setAction("com.espapertaapp.ACK_GET_DEFENCE_WORK_GROUP");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_VRetGetPresetPos(int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_PRESET_POS");
		intent.putExtra("state", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_VRetSetKeepClient(String srcId, int nMsgFlag, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_KEEP_CLIENT");
		intent.putExtra("state", state);
		intent.putExtra("deviceId", srcId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetAutoSnapshotSwitch(int result) {
		Intent intent = new Intent();
		intent.putExtra("value", result);
		intent.setAction("com.espapertaapp.RET_GET_AUTO_SNAPSHOT_SWITCH");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetAutoSnapshotSwitch(int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_AUTO_SNAPSHOT_SWITCH");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_VRetGetLed(String srcId, int nMsgFlag, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_GET_LIGHT");
		intent.putExtra("contactId", srcId);
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_VRetSetLed(String srcId, int nMsgFlag, int state) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_LIGHT");
		intent.putExtra("contactId", srcId);
		intent.putExtra("state", state);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRecvGetPrepointSurpporte(String deviceId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.GET_PREPOINT_SURPPORTE");
		intent.putExtra("result", result);
		intent.putExtra("deviceId", deviceId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetNpcSettingsMotionSens(int nMsgFlag,
			String contactId, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_vRetSetNpcSettingsMotionSens");
		intent.putExtra("result", result);
		intent.putExtra("deviceId", contactId);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetMotionSensResult(int result) {
		Intent intent = new Intent();
		intent.putExtra("value", result);
		intent.setAction("com.espapertaapp.RET_GET_MOTION_SENS");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetMotionSensResult(int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_MOTION_SENS");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetVideoQuality(String contactId, byte[] data) {
		// Byte 1 is the result, and the quality is read as an int from offset 2. If readInt fails,
		// the catch leaves value at 0. Only result 1 attaches quality, under the GET action; any
		// other result is sent as a set reply without it.
		byte result = data[1];
		int value = 0;

		try {
			value = ByteUtils.readInt(data, 2);
		} catch (Exception e) {

		}
		Intent intent = new Intent();
		intent.putExtra("contactId", contactId);
		intent.putExtra("result", (int) result);
		if (result == 1) {
			intent.putExtra("quality", value);
			intent.setAction("com.espapertaapp.RET_GET_VIDEO_QUALITY");
		} else {
			intent.setAction("com.espapertaapp.RET_SET_VIDEO_QUALITY");
		}
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void ACK_vRetGetVideoQuality(int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_GET_VIDEO_QUALITY");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetVideoQuality(int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.ACK_RET_SET_VIDEO_QUALITY");
		intent.putExtra("result", result);
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetIndexFriendStatus(int count, String[] ids, int[] status,
			int[] iInverval, int[] resultArray, int[] callStateArray, int[] otherStateArray, byte piccnt,
			long[] pictimestamp, int[][] picResolution, int[][] picpreSize,
			int[] videoCount, short[] groupId) {
		// All arrays pass straight to FList.frushContact, which refreshes the contact list;
		// nothing is broadcast from here.
		FList.getInstance().frushContact(count, ids, status, iInverval,
				resultArray, callStateArray, otherStateArray, piccnt, pictimestamp,
				picResolution, picpreSize, videoCount, groupId);
	}

	@Override
	public void vRetGetIRLEDResult(int result) {

	}

	@Override
	public void vRetSetIRLEDResult(String deviceId, int result) {

	}

	@Override
	public void vRetGetApIsWifiSetting(String deviceId, byte[] data) {
		// The option comes from byte 1 and the flag from an int at offset 2. If reading the int
		// fails, isSetting stays 0, which receivers cannot tell apart from a real 0.
		byte option = data[1];
		int isSetting = 0;
		try {
			isSetting = ByteUtils.readInt(data, 2);
		} catch (Exception e) {
		}
		Intent intent = new Intent();
		intent.putExtra("contactId", deviceId);
		intent.putExtra("option", (int) option);
		intent.putExtra("isSetting", isSetting);
		intent.setAction("com.espapertaapp.RET_GET_AP_IS_WIFI_SETTING");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetApIsWifiSetting(String deviceId, int nMsgFlag,
			int result) {
		Intent intent = new Intent();
		intent.putExtra("contactId", deviceId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_GET_AP_IS_WIFI_SETTING");
		MyApp.app.sendBroadcast(intent);
	}

	/**
	 * Only byte 1 is forwarded, as an int option; the rest of the buffer is not sent.
	 */
	@Override
	public void vRetSetApStaWifiInfo(String deviceId, byte[] data) {
		byte option = data[1];
		Intent intent = new Intent();
		intent.putExtra("contactId", deviceId);
		intent.putExtra("option", (int) option);
		intent.setAction("com.espapertaapp.RET_SET_AP_STA_WIFI_INFO");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetLEDResult(String deviceId, int result) {

	}

	@Override
	public void vRetSetLEDResult(String deviceId, int result) {

	}

	@Override
	public void vRetSetApStart(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("contactId", deviceId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_AP_START");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetLockInfo(String deviceId, byte[] result) {

	}

	@Override
	public void vRetGroupMessage(String deviceId, int gid, int unitid,
			byte[] data, int milliseconds, int seqno) {
	}

	@Override
	public void vRetGroupMessageAck(String gid, int error, int seqno) {
	}

	@Override
	public void vRetOfflineGroupMessage(String gid, int gsender, int seqno,
			byte[] gdata, int unitid, int num) {

	}

	public void vRetGroupMessageOver() {

	}

	@Override
	public void vRetLoginAnother(int nloginState) {
		// The broadcast carries no extras; nloginState is not forwarded.
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_LOGIN_ANOTHER");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetApStaWifiInfo(String deviceId, int nMsgFlag,
			int result) {
		Intent intent = new Intent();
		intent.putExtra("contactId", deviceId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_AP_STA_WIFI_INFO");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetLockInfo(String deviceId, int nMsgFlag, int result) {

	}

	@Override
	public void ACK_vRetGetLockInfo(String deviceId, int nMsgFlag, int result) {

	}

	@Override
	public void ACK_vRetSetLEDStatus(String deviceId, int nMsgFlag, int result) {

	}

	@Override
	public void ACK_vRetSetApStart(String deviceId, int nMsgFlag, int result) {
		Intent intent = new Intent();
		intent.putExtra("contactId", deviceId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_AP_START");
		MyApp.app.sendBroadcast(intent);

	}

	@Override
	public void vRetDefenceFrag(String contactId, int flag) {
		// Only known contacts get the flag, and there is no broadcast, so screens see it only when
		// they next read the Contact.
		Contact contact = FList.getInstance().isContact(contactId);
		if (contact != null) {
			contact.setDefenceFlag(flag);
		}
	}

	@Override
	public void ACK_vResult(String deviceId, int result) {
		// The result is handed to FList as the new permission for that device; nothing is
		// broadcast.
		FList.getInstance().modifyDevicePermision(deviceId, result);
	}

	@Override
	public void vRetGetRTSPResult(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId", deviceId);
		intent.setAction("com.espapertaapp.RET_GET_RTSP_TYPE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRTSPResult(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_RTSP_TYPE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetRTSPType_M3(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_RTSP_TYPE_M3");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetRTSPPWD(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_RTSP");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetUpdateId(String deviceId, int nMsgFlag, int result) {
		// 9997 passes true to updateLocalDeviceId and every other result passes false; nothing is
		// broadcast.
		if(result == 9997) {
			FList.getInstance().updateLocalDeviceId(deviceId, true);
		} else {
			FList.getInstance().updateLocalDeviceId(deviceId, false);
		}
		
	}

	@Override
	public void vRetGetLockState(String deviceId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_LOCK_STATE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetDeviceIPInfo(String mId, byte[] data) {
		// Needs at least 17 bytes, because the MAC is copied from offsets 11 to 16 (11 + 6 = 17).
		// A shorter buffer is logged and dropped.
		if (data.length < 17) {
			Log.e(TAG, "vRetGetDeviceIPInfo data error" + Arrays.toString(data));
			return;
		}
		// ByteUtils.toInetAddress builds the address from the buffer; which bytes it reads is
		// decided inside that helper.
		InetAddress address = ByteUtils.toInetAddress(data);
		String ipAddress = address.getHostAddress();

		byte[] macByte = new byte[6];
		System.arraycopy(data, 11, macByte, 0, macByte.length);
		
		String macAddress = ByteUtils.toMacString(macByte, ":");

		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GET_DEVICE_IP_INFO");
		intent.putExtra("ipaddress", ipAddress);
		intent.putExtra("macaddress", macAddress);

		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetRetGarageLightStatus(String mId, byte[] data) {
		Intent intent = new Intent();
		intent.setAction("com.espapertaapp.RET_GARAGE_LIGHT_STATUE");
		intent.putExtra("deviceId",mId);
		intent.putExtra("data",data);
		MyApp.app.sendBroadcast(intent);

	}

	/**
	 * contactId is not forwarded here, unlike the schedule and state handlers next to it, so
	 * receivers cannot tell which device replied.
	 */
	@Override
	public void vRetSetWhiteLight(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_WHITELIGHT");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetWhiteLightSchedule(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId",contactId);
		intent.setAction("com.espapertaapp.RET_SET_WHITELIGHT_SCHEDULE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetWhiteLightState(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("deviceId",contactId);
		intent.setAction("com.espapertaapp.RET_GET_WHITELIGHT_STATE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetWhiteLightScheduleTimeSetting(String contactId, byte[] data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.putExtra("deviceId",contactId);
		intent.setAction("com.espapertaapp.RET_WHITELIGHT_SCHEDULETIMESETTING");
		MyApp.app.sendBroadcast(intent);
		// The broadcast goes out before the config write, so a receiver that reads ContactConfig
		// on arrival may not yet see the white-light flag. A known contact without a config gets a
		// new ContactConfig with only that flag set; one that has a config gets the flag set in
		// place.
		if (FList.getInstance().isContact(contactId) != null) {
			if (FList.getInstance().isContact(contactId).getContactConfig() == null) {
				ContactConfig contactConfig = new ContactConfig();
				contactConfig.setSupportWhiteLight(1);
				FList.getInstance().isContact(contactId)
						.setContactConfig(contactConfig);
			} else {
				FList.getInstance().isContactWithConfig(contactId)
						.setSupportWhiteLight(1);
			}
		}
	}

	@Override
	public void vRetGetWhiteLightSupport(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_WHITELIGHT_SUPPORT");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSupport443DoorBell(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_443_DOORBELL_SUPPORT");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetNPCSettings(int contactNum, int contactType,
			int[] includeSetting, int[] setting) {
		
			// Only known contacts are updated. The first reply creates a ContactConfig from the
			// three values, and later replies overwrite it through setNPCSetting, so the contact
			// keeps the same config object.
			if(FList.getInstance().isContact(String.valueOf(contactNum))!=null){
				if (FList.getInstance().isContact(String.valueOf(contactNum))
						.getContactConfig() == null) {
					ContactConfig contractConfig = new ContactConfig(
							contactType, includeSetting, setting);
					FList.getInstance().isContact(String.valueOf(contactNum))
							.setContactConfig(contractConfig);
				} else {
					FList.getInstance()
							.isContact(String.valueOf(contactNum))
							.getContactConfig()
							.setNPCSetting(contactType, includeSetting, setting);
				}	
				
			}
	}

	@Override
	public void vRetSystemMsgNotify(long id, int mesgType, byte[] data,
			int resService) {
		// Only message type 0x1005 is handled; every other type is ignored. The payload is UTF-8
		// JSON, and each key is read with getString, so a missing key throws JSONException. The
		// catch then prints it, and nothing is stored or broadcast.
		if(mesgType == 0x1005) {
			try {
				String message = new String(data, "utf-8");
			    JSONObject json = new JSONObject(message);
				
			    String topicVersion = json.getString("topicVersion");
			    String showOption = json.getString("showOption");
			    String optOption = json.getString("optOption");
			    String pageIndex = json.getString("pageIndex");
			    String url = json.getString("url");
			    
			    
			    String topicType = json.getString("topicType");
			    String title = json.getString("title");
			    String summary = json.getString("summary");
			    String content = json.getString("content");
			    
			    SystemMessage2 msgCenter = new SystemMessage2(topicVersion, showOption,
			    		optOption, pageIndex, url, NpcCommon.mThreeNum);
			    msgCenter.topicType = topicType;
			    msgCenter.title = title;
			    msgCenter.summary = summary;
			    msgCenter.content = content;
			    msgCenter.readState = 0;
			    msgCenter.time = System.currentTimeMillis();
			    msgCenter.msgId = String.valueOf(id);
			    msgCenter.displayState = 1;
			    msgCenter.serviceType = 1;
			    // The message is added to SystemMessageCenter before the broadcast, so the list
			    // the broadcast refreshes already includes it.
			    SystemMessageCenter.getInstance().addMessage(msgCenter);
			    Intent intent = new Intent();
				intent.setAction("com.espapertaapp.RET_REFRESH_SYSTEM_MESSAGE");
				intent.putExtra("SystemMesgCenter", msgCenter);
				MyApp.app.sendBroadcast(intent);	
				
				// The message ID is recorded last, after the add and the broadcast; if any earlier
				// step throws, the ID is not saved.
				SharedPreferencesManager.getInstance().putMessageCenterMsgID(MyApp.app, msgCenter.msgId, NpcCommon.mThreeNum);
			    
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void vRetAuthManageMsgNotify(long id, byte mesgType, byte[] data,
			int resService) {
		// This intent is used only by the cmd 103 branch; the other branches either send nothing
		// or build their own intent.
		Intent intent = new Intent();
		try {
			String mesgData = new String(data, "UTF-8");
			JSONObject json = new JSONObject(mesgData);
			int cmd = json.getInt("cmd");
			// The message ID is saved under permission_message before cmd is examined. So even cmd
			// 1, which does nothing else, is recorded, as long as the current user number is not
			// empty.
			if (!TextUtils.isEmpty(NpcCommon.mThreeNum))
				SharedPreferencesManager.getInstance().putMsgID(MyApp.app,
						id, NpcCommon.mThreeNum, "permission_message");
			if (cmd == 1) {
				return;
			}
			if (cmd == 102) {// 权限修改通知 102，主要用于修改设备访客权限，删除设备访客
				int iDstFlag = json.getInt("desID");
				long modifytime = json.getLong("modifyTime");
				int rsFlag = json.getInt("RsFlag");
				String key = json.getString("key");
				// The key permission sets a new permission for desID from the value string, and a
				// non-numeric value is caught and skipped. The key delete removes the visitor. Any
				// other key changes nothing in FList.
				if (key.equals("permission")) {
					String value = json.getString("value");
					try {
						FList.getInstance().updatePermission(String.valueOf(iDstFlag), Integer.parseInt(value), modifytime);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (key.equals("delete")) {
					FList.getInstance().deleteVisitor(String.valueOf(iDstFlag), modifytime);
				}
				
				// Saved for every cmd 102 message, whatever its key.
				DeviceSyncSPUtils.build().with(MyApp.app).saveLastUpgradeFlag(String.valueOf(rsFlag));
			} else if (cmd == 201) {// 201主要用于分享设备提示消息体
				String name = json.getString("masterName");
				String msgInfo = json.getString("msg");
				String ts = json.getString("InviteCode");
				// Builds a share invite in the default share state, unread, adds it to
				// SystemMessageCenter, and only then broadcasts it with the same refresh action
				// used for system messages.
				SystemMessageCenter msgCenter = SystemMessageCenter.getInstance();
				ShareInviteMessage shareInviteMessage = new ShareInviteMessage();
				shareInviteMessage.activeUser = NpcCommon.mThreeNum;
				shareInviteMessage.msgId = String.valueOf(id);
				shareInviteMessage.setMasterName(name);
				shareInviteMessage.setMessage(msgInfo);
				shareInviteMessage.inviteCode = ts;
				shareInviteMessage.serviceType = 2;
				shareInviteMessage.shareState = ShareInviteMessage.SHARE_STATE_DEFAULT;
				shareInviteMessage.time = System.currentTimeMillis();
				shareInviteMessage.readState = 0;
				shareInviteMessage.topicType = "1";
				msgCenter.addMessage(shareInviteMessage);
				
				Intent intent2 = new Intent();
				intent2.setAction("com.espapertaapp.RET_REFRESH_SYSTEM_MESSAGE");
				intent2.putExtra("SystemMesgCenter", shareInviteMessage);
				MyApp.app.sendBroadcast(intent2);
			} else if (cmd == 103) {// 103 功能主要是配置完成后，后台返回消息
				String sessionId = json.getString("SessionID");
				String deviceId = json.getString("DeviceID");
				String initPassword = json.getString("InitPwd");
				
				
				// InitPwd is a hex string. Its bytes go through P2PManager.transform, and the
				// first four result bytes, read as an int, become the password string placed in
				// NetworkSuccessMsg.
				byte[] second = Utils.hex2byte(initPassword);
				
				// key for decoding the initial password
				byte[] first = P2PManager.transform(second, new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
				int initPwdInt = ByteUtils.readInt(first, 0);
				
				try {
					
					// A non-numeric DeviceType, DeviceSubType or isBind ends the branch silently,
					// with no broadcast.
					int mDeviceType = Integer.parseInt(json.getString("DeviceType"));
					int mDeviceSubType = Integer.parseInt(json.getString("DeviceSubType"));
					int isBind = Integer.parseInt(json.getString("isBind"));
					
					NetworkSuccessMsg networkSuccessMsg = new NetworkSuccessMsg(sessionId, deviceId, String.valueOf(initPwdInt), isBind, mDeviceType,mDeviceSubType);
					intent.setAction("com.espapertaapp.RET_CONFIG_NETWORK_SUCCESS");
					intent.setPackage(MyApp.app.getPackageName());
					intent.putExtra("NetworkSuccessMsg", networkSuccessMsg);
					MyApp.app.sendBroadcast(intent);
				} catch (NumberFormatException e) {
					
				}
			} else if (cmd == 104) {//104 打开设备授权，通道接口
				int iDstFlag = json.getInt("desID");
				String deviceID = json.getString("deviceID");
				
				if (!TextUtils.isEmpty(deviceID) && iDstFlag != 0) {
					try {
						// Masking with Integer.MAX_VALUE clears the sign bit before a leading 0 is
						// added. For example, desID -2147483647 becomes 1 and the contact ID "01".
						// A desID of 0 or an empty deviceID skips the call.
						String contactId = "0" + String.valueOf(iDstFlag & Integer.MAX_VALUE);
						FList.getInstance().openDeviceAuthorityManagementSuccess(contactId,deviceID);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void vRetGetSupportSetVisitorUnlock(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_SUPPORT_VISITOR_UNLOCK");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetObjectTracking(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_OBJECT_TRACKING");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetVisitorUnlock(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_VISITOR_UNLOCK");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetObjectTracking(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_OBJECT_TRACKING");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetVisitorUnlock(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_VISITOR_UNLOCK");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGetGarageLight(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_GET_GARAGE_LIGHT_STATUE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetGarageLight(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_GARAGE_LIGHT_STATUE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetObjectTracking(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_OBJECT_TRACKING");
		MyApp.app.sendBroadcast(intent);
	}

	public void vRetGetScheduleDefence(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_SCHEDULE_DEFENCE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetSupportAddSensor(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_SUPPORT_ADDSENSOR");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetAlarmInterval(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_GET_ALARM_INTERVAL");
		MyApp.app.sendBroadcast(intent);
	}

	public void vRetSetScheduleDefence(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_SCHEDULE_DEFENCE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetSetAlarmInterval(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result", result);
		intent.setAction("com.espapertaapp.RET_SET_ALARM_INTERVAL");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGuardPlan(String contactId, byte[] data) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("data",data);
		intent.setAction("com.espapertaapp.RET_GUARD_PLAN");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetSetGuardPlan(String contactId, int result) {
		// For a known contact, 9997 starts a reconnect with the stored password and IP, as in
		// ACK_vRetSetRemoteDefence. Unlike that handler, the ACK broadcast below is sent for every
		// result, 9997 included.
		if(result == 9997) {
			Contact contact = FList.getInstance().isContact(contactId);
			if (contact != null) {
				P2PManager.getInstance().connect(contactId,
						contact.contactPassword,contact.getDeviceIp());
			}
		}
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result",result);
		intent.setAction("com.espapertaapp.ACK_RET_SET_GUARD_PLAN");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGuardSetting(String contactId, byte[] data) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("data",data);
		intent.setAction("com.espapertaapp.RET_GUARD_SET");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void ACK_vRetGuardSetting(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result",result);
		intent.setAction("com.espapertaapp.ACK_RET_GUARD_SETTING");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetFgP2PNotifyAppUpdate(int appTypeFlag, byte[] appDesc,
			int size) {
		// Stores only appTypeFlag, as a string in shared preferences; nothing is broadcast.
		SharedPreferencesManager.getInstance().putNeedUpdateApp(MyApp.app,
				String.valueOf(appTypeFlag));
		
	}

	@Override
	public void ACK_vRetWarmLightSetting(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result",result);
		intent.setAction("com.espapertaapp.ACK_RET_WARM_LIGHT_SET");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetWarmLightSetting(String contactId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", contactId);
		intent.putExtra("result",result);
		intent.setAction("com.espapertaapp.RET_WARM_LIGHT");
		MyApp.app.sendBroadcast(intent);	}

	@Override
	public void vRetWhiteLightSchedule(String mId, int result) {
		Intent intent = new Intent();
		intent.putExtra("deviceId", mId);
		intent.putExtra("result",result);
		intent.setAction("com.espapertaapp.RET_WHITE_LIGHT_SCHEDULE");
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetGetNightColorSupport(String contactId, int result) {
		
	}

	@Override
	public void ACK_vRetSetNightColorSupport(String contactId, int result) {
		
	}
}
