/*
 * Waits for a device that has just been given home Wi‑Fi details over its own hotspot to show up
 * on the network, then hands it to ConfigurationDeviceActivity. onCreate reads the ApDeviceNetwork
 * extras and registers a broadcast receiver, and once the phone has left the device's hotspot it
 * starts three watchers: a SearchHelper, a UDPHelper on port 9988 and a GetDeviceStatusThread. The
 * first UDP sighting or online-status broadcast for the expected device id reaches networkSuccess,
 * which runs its body only once. It records the AP, builds or updates the Contact and moves on. A
 * 1.2‑second progress ticker fails the wait after 100 steps, and onDestroy tears every watcher
 * down.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.fragment.ManualConnectWifiFrag;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.thread.GetDeviceStatusThread;
import com.landalia.utils.T;
import com.landalia.utils.UDPHelper;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.PromptDialog2;
import com.p2p.core.P2PManager;
import com.p2p.core.utils.SearchHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 等待设备通过热点配网
 */
public class WaitApConnectWifiActivity extends BaseActivity implements View.OnClickListener {
	ImageView back_btn;
	Button bt_listen;
	TextView tx_not_listen;
	private TextView tx_progress;
	private ImageView iv_wait;
	AnimationDrawable animationDrawable;
	ConfirmOrCancelDialog backDialg;
	UDPHelper mHelper;
	/**
	 * Guards startLister so that repeated network-change broadcasts or SearchHelper messages never
	 * start a second UDP listener or status thread.
	 */
	private boolean isListen = false;// 是否在监听
	private static final int P2P_DEVICE_ONLINE = 1;
	private static final int UDP_DEVICE_ONLINE = 2;
	private Contact contact;
	private ApDeviceNetwork apDeviceNetwork;

	ConfirmDialog confirmDialog;

	/**
	 * Read from the intent with default 1; on timeout only the value 2 redirects to
	 * NetworkModeActivity, and the value is forwarded unchanged to ConfigurationDeviceActivity.
	 */
	int connectType;

	private Context context;
	boolean isRegFilter = false;
	private boolean isManualNetwork = false; // 是否为手动配网

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets a static flag on ManualConnectWifiFrag before anything else, so that fragment can
		// see a wait screen was entered.
		ManualConnectWifiFrag.isEnterWait = true;
		Utils.setKeepScreenOn(getWindow());
		setContentView(R.layout.activity_wait_ap_connect_wifi);
		context = this;
		// The receiver is registered here and unregistered in onDestroy; the two calls must stay
		// paired or unregisterReceiver throws.
		regFilter();
		initData();
		initUI();
		deleteApDevice();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes initData read the new extras. Because isListen stays true, an already
		// running listener keeps its old network details.
		setIntent(intent);
		initData();
	}

	void initData() {
		apDeviceNetwork = (ApDeviceNetwork) getIntent().getSerializableExtra("apDeviceNetwork");
		connectType = getIntent().getIntExtra("connectType", 1);

		isManualNetwork = getIntent().getBooleanExtra("isManualNetwork", false);
		// Routes SearchHelper results into myhandler, which may restart Wi‑Fi, abort, or call
		// startLister.
		SearchHelper.getInstance(context).handler = myhandler;

		// Listening may start right away or wait for a later Wi‑Fi change broadcast, depending on
		// which network the phone is on now.
		networkSwitch();
	}

	private void startLister() {
		// The body runs at most once per activity instance. It switches the phone to the home
		// SSID, starts the UDP listener on 9988 and then the status polling for the expected
		// device id.
		if (!isListen) {
			SearchHelper.getInstance(context).reset();
			SearchHelper.getInstance(context).start();

			// A failure to join the home Wi‑Fi is only printed; the listeners still start, and the
			// progress timeout handles a device that never appears.
			try {
				WifiUtils.getInstance().connectWifi(apDeviceNetwork.getSsidName(), apDeviceNetwork.getSsidPwd(),
						apDeviceNetwork.getSsidType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHelper = new UDPHelper(context, 9988);
			// The callback must be set before StartListen so that a bind error or early packet is
			// not delivered to a missing handler.
			listen();
			mHelper.StartListen();

			GetDeviceStatusThread.getInstance(context).setDeviceID(apDeviceNetwork.getDeviceId());
			GetDeviceStatusThread.getInstance(context).start();

			isListen = true;
		}
	}

	private void regFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.espapertaapp.NET_WORK_TYPE_CHANGE");
		intentFilter.addAction("com.espapertaapp.GET_FRIENDS_STATE");
		context.registerReceiver(networkReceiver, intentFilter);
	}

	private void networkSwitch() {// 网络切换
		// Starts listening only when the current Wi‑Fi is not the device's own AP; while still on
		// the AP, the NET_WORK_TYPE_CHANGE broadcast retries this once Wi‑Fi changes.
		if (!WifiUtils.getInstance().isConnectWifi(apDeviceNetwork.getApWifiName())) {
			startLister();
		}
	}

	private void deleteApDevice() { // 记录AP名称及开始时间
		// Stores the AP SSID with the current time in milliseconds in shared preferences.
		Long l = System.currentTimeMillis();
		SharedPreferencesManager.getInstance().putApNameAndStartTime(context, apDeviceNetwork.getApWifiName(), l);
	}

	public void initUI() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		bt_listen = (Button) findViewById(R.id.bt_listen);
		tx_not_listen = (TextView) findViewById(R.id.tx_not_listen);
		tx_progress = (TextView) findViewById(R.id.tx_progress);
		iv_wait = (ImageView) findViewById(R.id.iv_wait);
		back_btn.setOnClickListener(this);
		bt_listen.setOnClickListener(this);
		tx_not_listen.setOnClickListener(this);
		tx_not_listen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		// Schedules the first progress tick 1.2 seconds out. Each tick adds 1%, so the label reads
		// 100% after 120 s and the 101st tick, at about 121.2 s, fails the wait.
		handler.postDelayed(runnable, 1200);
		startAnimation();

	}

	public void startAnimation() {
		// The animation comes from the iv_wait background set in the layout; it is cached so later
		// calls restart the same drawable.
		if (animationDrawable == null) {
			animationDrawable = (AnimationDrawable) iv_wait.getBackground();
		}
		animationDrawable.start();
	}

	@Override
	public int getActivityInfo_2() {
		return 131;
	}

	/**
	 * 开始监听局域网内的IPC设备
	 */
	void listen() {
		mHelper.setCallBack(new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Port 9988 could not be bound; the failure broadcast lets the earlier add-device
				// screens react before this one closes.
				case 1: // 端口绑定失败
					Log.e("my", "HANDLER_MESSAGE_BIND_ERROR");
					T.showShort(context, R.string.port_is_occupied);
					Intent intent = new Intent();
					intent.setAction("com.espapertaapp.RADAR_SET_WIFI_FAILED");
					sendBroadcast(intent);
					finish();

					break;
				case UDP_DEVICE_ONLINE:
					Bundle bundle = msg.getData();
					String contactId = bundle.getString("contactId");
					// Packets from other devices on the LAN are ignored; only the id being
					// provisioned counts as success.
					if (apDeviceNetwork.getDeviceId().equals(contactId)) {
						String ip = bundle.getString("ip");
						int contactType = bundle.getInt("type", 0);
						int subType = bundle.getInt("subType", -1);
						int customId = bundle.getInt("customId");
						String mac = bundle.getString("mac");
						// 监听到此设备，说明已经与该设备连接（处于同一局域网）
						networkSuccess(contactType, subType, ip, customId, mac, UDP_DEVICE_ONLINE, 0);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 设备联网成功（在线状态上报或局域网UDP发现）
	 */
	private synchronized void networkSuccess(int contactType, int subType, String ip, int customId, String mac, int type, int getStateSuccess) {
		// UDP discovery and the online-status broadcast can both fire; the synchronized method
		// plus this flag hand off only once, and later calls do nothing.
		if (!isGetNetworkSuccess) {
			isGetNetworkSuccess = true;
			if (mHelper != null) {
				mHelper.StopListen();
			}
			// Both watchers are stopped before navigating so they do not keep reporting into a
			// finishing activity.
			GetDeviceStatusThread.getInstance(context).stop();
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.RADAR_SET_WIFI_SUCCESS");
			sendBroadcast(intent);
			// Looks up the AP record for the active user by SSID, then inserts it with mark 1 or
			// sets the existing record's mark to 1.
			ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum, apDeviceNetwork.getApWifiName());
			if (apDevice == null) {
				// 存储AP description
				apDevice = new ApDevice(NpcCommon.mThreeNum, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getApWifiName(), 1);
				DataManager.insertApDevice(context, apDevice);
			} else {
				apDevice.setApMark(1);
				DataManager.updateApDevice(context, apDevice);
			}

			// 除去ap设置实体表中该联系人的实体
			FList.getInstance().deleteApDevice(apDeviceNetwork.getDeviceId());
			Contact c = FList.getInstance().isContact(apDeviceNetwork.getDeviceId());
			if (c != null) { // 如果是联系人
				// The plain device password is kept, and contactPassword holds the form produced
				// by P2PManager.encryptPassword; drop flag 1 and permission 15 are set on both
				// existing and new contacts.
				c.userPassword = apDeviceNetwork.getDeviceUserPwd();// 设置连接密码
				c.contactPassword = P2PManager.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
				c.setDropFlag(1);
				c.setPermission(15);
				// Only UDP discovery supplies IP, MAC and custom id; on the P2P path these stay
				// unset because the caller passes empty strings and 0.
				if (type == UDP_DEVICE_ONLINE) { // 局域网搜索
					c.setCustomId(customId);
					c.setMac(mac);
					try {
						// For an IP literal, getByName parses without a lookup; on failure the
						// address is left as before and the hand-off still proceeds.
						c.ipadressAddress = InetAddress.getByName(ip);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
			} else {
				c = new Contact();
				c.contactId = apDeviceNetwork.getDeviceId();
				c.contactName = apDeviceNetwork.getDeviceId();
				c.activeUser = NpcCommon.mThreeNum;
				c.contactType = contactType;
				c.subType = subType;
				c.userPassword = apDeviceNetwork.getDeviceUserPwd();
				c.contactPassword = P2PManager.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
				c.setPermission(15);
				c.setDropFlag(1);
				if (type == UDP_DEVICE_ONLINE) { // 局域网搜索
					c.setCustomId(customId);
					c.setMac(mac);
					try {
						c.ipadressAddress = InetAddress.getByName(ip);
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
			}
			// Kept in the field so setVisitorPwdThread and a later bt_listen click reuse this
			// contact instead of building another.
			contact = c;

			Intent intent2 = new Intent(context, ConfigurationDeviceActivity.class);
			intent2.putExtra("contact", contact);
			intent2.putExtra("isAp", true);
			intent2.putExtra("apDeviceNetwork", apDeviceNetwork);
			intent2.putExtra("visitorPwd", apDeviceNetwork.getVisitorPwd());
			intent2.putExtra("visitorUserPwd", apDeviceNetwork.getVisitorUserPwd());
			intent2.putExtra("connectType", connectType);
			intent2.putExtra("isManualNetwork", isManualNetwork);
			startActivity(intent2);
			finish();
		}
	}

	boolean isGetNetworkSuccess = false;

	private void startSetVisitorPwd() {
		// Setting isSend before the liveness check lets an already running loop continue; only a
		// dead or absent thread is replaced.
		isSend = true;
		if (sendThread == null || !sendThread.isAlive()) {
			sendThread = new setVisitorPwdThread();
			sendThread.start();

		}
	}

	setVisitorPwdThread sendThread;

	boolean isSend = false;

	class setVisitorPwdThread extends Thread {

		@Override
		public void run() {
			// Resends the visitor password every 2 s for as long as isSend is true; onDestroy
			// clears it, so the loop ends within one sleep after destruction.
			while (isSend) {
				// Before any success contact is null, and the loop only sleeps.
				if (contact != null) {
					if (TextUtils.isEmpty(contact.getIpMark())) {

						P2PManager.getInstance().setVisitorPassword(contact.getRealContactID(), contact.getPassword(), apDeviceNetwork.getVisitorPwd(), contact.getDeviceIp());
					} else {
						P2PManager.getInstance().setVisitorPassword(contact.getRealContactID(), contact.getPassword(), apDeviceNetwork.getVisitorPwd(), contact.getDeviceIp());

					}

				}
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.espapertaapp.NET_WORK_TYPE_CHANGE")) {// 网络类型已改变
				// Only a switch to Wi‑Fi re-checks whether the phone has left the device AP; other
				// network types are ignored.
				if (NpcCommon.mNetWorkType == NpcCommon.NETWORK_TYPE.NETWORK_WIFI) {// 连接上WIFI
					networkSwitch();
				}
			} else if (intent.getAction().equals("com.espapertaapp.GET_FRIENDS_STATE")) {

				String contactIDs = intent.getStringExtra("contactIDs");
				int status = intent.getIntExtra("status", -1);
				int contactType = intent.getIntExtra("type", 0);
				int subType = intent.getIntExtra("subtype", 0);
				int configFunction = intent.getIntExtra("configFunction", 0);
				// Status 1 for the expected device id counts as online; configFunction is passed
				// along as the last argument.
				if (!TextUtils.isEmpty(contactIDs) && contactIDs.equals(apDeviceNetwork.getDeviceId()) && status == 1) {
					networkSuccess(contactType, subType, "", 0, "", P2P_DEVICE_ONLINE, configFunction);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isSend = false;
		if (mHelper != null) {
			mHelper.StopListen();
		}
		// After reset and start, SearchHelper keeps running once this activity is gone.
		SearchHelper.getInstance(context).reset();
		SearchHelper.getInstance(context).start();
		GetDeviceStatusThread.getInstance(context).stop();
		handler.removeCallbacks(runnable);
		context.unregisterReceiver(networkReceiver);
	}

	private Handler handler = new Handler();

	int progress = 0;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			progress += 1;

			// Example: progress 100 still shows "100%" and reschedules; 101 shows the timeout
			// toast, broadcasts failure and finishes.
			if (progress <= 100) {
				tx_progress.setText(progress + "%");
				handler.postDelayed(runnable, 1200);
			} else {

				T.showShort(context, R.string.other_was_checking);
				Intent intent = new Intent();
				intent.setAction("com.espapertaapp.RADAR_SET_WIFI_FAILED");
				sendBroadcast(intent);
				// For connect type 2 the user is sent back to NetworkModeActivity before this
				// screen closes.
				if (connectType == 2) {
					Intent intent2 = new Intent(context, NetworkModeActivity.class);
					intent2.putExtra("connectType", connectType);
					startActivity(intent2);
				}
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			// A new dialog is built only when none is showing, so repeated taps do not stack
			// dialogs.
			if (backDialg == null || !backDialg.isShowing()) {
				backDialg = new ConfirmOrCancelDialog(context, R.color.selector_blue_text_button, R.color.selector_gray_text_button);
				backDialg.setTitle(getResources().getString(R.string.give_up_add_device));
				backDialg.setTextYes(getResources().getString(R.string.exit));
				backDialg.setTextNo(getResources().getString(R.string.continue_to_wait));
				backDialg.setOnYesClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Exit broadcasts EXIT_ADD_DEVICE before finishing, so the other
						// add-device screens can close too.
						intent.setAction("com.espapertaapp.EXIT_ADD_DEVICE");
						sendBroadcast(intent);
						finish();
					}
				});
				backDialg.setOnNoClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backDialg.dismiss();
					}
				});
				backDialg.show();
			}
		} else if (v.getId() == R.id.bt_listen) {// 直接进入设备配置
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.RADAR_SET_WIFI_SUCCESS");
			sendBroadcast(intent);
			if (contact == null) {
				Contact c = FList.getInstance().isContact(apDeviceNetwork.getDeviceId());
				if (c != null) { // 如果是联系人
					c.userPassword = apDeviceNetwork.getDeviceUserPwd();// 设置连接密码
					c.contactPassword = P2PManager.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
					c.setDropFlag(1);
					c.setPermission(15);

				} else {
					c = new Contact();
					c.contactId = apDeviceNetwork.getDeviceId();
					c.contactName = apDeviceNetwork.getDeviceId();
					c.userPassword = apDeviceNetwork.getDeviceUserPwd();
					c.contactPassword = P2PManager.getInstance().encryptPassword(apDeviceNetwork.getDeviceUserPwd());
					c.activeUser = NpcCommon.mThreeNum;
					c.setDropFlag(1);
					c.setPermission(15);
				}
				contact = c;
			}

			// Same AP bookkeeping as in networkSuccess, so a manual skip leaves the same stored
			// records.
			ApDevice apDevice = DataManager.findApDeviceByActiveUserAndName(context, NpcCommon.mThreeNum, apDeviceNetwork.getApWifiName());
			if (apDevice == null) {
				// 存储AP description
				apDevice = new ApDevice(NpcCommon.mThreeNum, apDeviceNetwork.getDeviceId(), apDeviceNetwork.getApWifiName(), 1);
				DataManager.insertApDevice(context, apDevice);
			} else {
				apDevice.setApMark(1);
				DataManager.updateApDevice(context, apDevice);
			}

			// 除去ap设置实体表中该联系人的实体
			FList.getInstance().deleteApDevice(apDeviceNetwork.getDeviceId());

			Intent intent2 = new Intent(context, ConfigurationDeviceActivity.class);
			intent2.putExtra("contact", contact);
			intent2.putExtra("isAp", true);
			intent2.putExtra("apDeviceNetwork", apDeviceNetwork);
			intent2.putExtra("visitorPwd", apDeviceNetwork.getVisitorPwd());
			intent2.putExtra("visitorUserPwd", apDeviceNetwork.getVisitorUserPwd());
			intent2.putExtra("connectType", connectType);
			intent2.putExtra("isManualNetwork", isManualNetwork);
			startActivity(intent2);
			finish();

		} else if (v.getId() == R.id.tx_not_listen) {
			showConnectWifiFailDialg();
		}

	}

	private void showConnectWifiFailDialg() {// 显示是否连接wifi失败
		if (confirmDialog == null || !confirmDialog.isShowing()) {
			String title = getResources().getString(R.string.listen_wifi_connect_fail);
			String content1 = getResources().getString(R.string.ap_wait_config_head_failure_dialog_reason1);

			String content2 = getResources().getString(R.string.ap_wait_config_head_failure_dialog_reason2);

			// Joins two failure reasons with a blank line, numbering the second "2."; the first
			// string is shown as stored.
			new PromptDialog2(context, title, content1 + "\n\n" + "2." + content2).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// Click Back
		boolean processed = true;
		// Back on key-down opens the same give-up dialog as the back button and consumes the
		// event, so the activity never closes directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (backDialg == null || !backDialg.isShowing()) {
				backDialg = new ConfirmOrCancelDialog(context);
				backDialg.setTitle(getResources().getString(R.string.give_up_add_device));
				backDialg.setTextYes(getResources().getString(R.string.exit));
				backDialg.setTextNo(getResources().getString(R.string.continue_to_wait));
				backDialg.setOnYesClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("com.espapertaapp.EXIT_ADD_DEVICE");
						sendBroadcast(intent);
						finish();
					}
				});
				backDialg.setOnNoClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backDialg.dismiss();
					}
				});
				backDialg.show();
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 接收信息的Handler
	public Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 10 drops the current Wi‑Fi and reconnects to the device AP with an empty
			// password and type 2.
			case 10:// 重启WiFi
				Log.d("get_ap_wifi_ip", "-----正在重启WiFi-----");
				String wifiName = WifiUtils.getInstance().getConnectWifiName();
				WifiUtils.getInstance().DisConnectWifi(wifiName);
				try {
					WifiUtils.getInstance().connectWifi(apDeviceNetwork.getApWifiName(), "", 2);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("get_ap_wifi_ip", "Exception unableConnectApWifi");
				}
				break;
			default:
				Bundle bundle = msg.getData();
				int result = bundle.getInt("result");
				String deviceID = bundle.getString("deviceId");
				Log.d("get_ap_wifi_ip", "-----handler-----result:" + result + " ;deviceID:" + deviceID);
				// Results for other ids, and result 0, are ignored.
				if (deviceID.equals(apDeviceNetwork.getDeviceId()) && (result != 0)) {
					// Result 255 shows the not-supported toast, rejoins the home SSID and closes;
					// result 100 starts listening, which the isListen guard keeps to one start.
					if (result == 255) {
						T.showShort(context, getResources().getString(R.string.device_not_support));
						try {
							WifiUtils.getInstance().connectWifi(apDeviceNetwork.getSsidName(), apDeviceNetwork.getSsidPwd(), apDeviceNetwork.getSsidType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
					} else if (result == 100) {
						startLister();
					}
				}
				break;
			}
		}
	};
}
