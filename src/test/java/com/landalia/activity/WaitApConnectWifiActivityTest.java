/*
 * Tests the screen that waits for an AP-mode device to join the home Wi-Fi, through each way out:
 * a UDP answer, a P2P online report, skip, timeout, back confirmation, search results, a busy UDP
 * port and network type changes. startWait fakes the current SSID and passes an ApDeviceNetwork.
 * Starting on "home" binds UDP port 9988 at once, as portBusy shows; starting on AP_NAME leaves
 * mHelper null until search or a Wi-Fi change. Shared singletons are reset before each test, and
 * the activity is destroyed after it.
 */
package com.landalia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.data.ApDevice;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.thread.GetDeviceStatusThread;
import com.landalia.widget.PromptDialog2;
import com.p2p.core.P2PManager;
import com.p2p.core.utils.SearchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaitApConnectWifiActivityTest {
	static final String DEVICE_ID = "1234", AP_NAME = "AP-1234", ACTION_PREFIX = "com.espapertaapp.";
	Application app;
	WifiManager wifiManager;
	ActivityController<WaitApConnectWifiActivity> controller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		wifiManager = (WifiManager) app.getSystemService("wifi");
		// ApDevice rows are looked up under this user id, "77" in the asserts.
		NpcCommon.mThreeNum = "77";
		FList.getInstance().deleteVisitor(DEVICE_ID, 0);
		SearchHelper.getInstance(app).searching = false;
		GetDeviceStatusThread.getInstance(app).stop();
	}

	@After
	public void tearDown() {
		// backAndHelp destroys its own activity and nulls the field, so the activity is not
		// destroyed twice.
		if (controller != null) controller.destroy();
	}

	WaitApConnectWifiActivity startWait(int type, String ssid) {
		var wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID(ssid);
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		Intent intent = new Intent(app, WaitApConnectWifiActivity.class).putExtra("connectType", type)
				.putExtra("apDeviceNetwork", new ApDeviceNetwork("home", "pw", 0, DEVICE_ID, AP_NAME, "up", "vp", "vu"));
		controller = Robolectric.buildActivity(WaitApConnectWifiActivity.class, intent).setup();
		return controller.get();
	}

	@Test
	public void deviceAnswersOverUdp() throws Exception {
		long startTime = System.currentTimeMillis();
		var activity = startWait(1, "home");
		// Starting stores the AP name and a start time no earlier than the test's clock reading in
		// app_settings. It also begins a device search, adds the home network and starts the
		// status thread.
		var preferences = app.getSharedPreferences("app_settings", 0);
		assertEquals(AP_NAME, preferences.getString("ap_name", null));
		assertTrue(preferences.getLong("ap_start_time", 0) >= startTime);
		assertTrue(SearchHelper.getInstance(app).searching);
		assertTrue(wifiManager.getConfiguredNetworks().toString().contains("\"home\""));
		// The status thread's private field is read by reflection, to see that it runs now and is
		// cleared once the device answers.
		var threadField = GetDeviceStatusThread.class.getDeclaredField("thread");
		threadField.setAccessible(true);
		var statusThread = GetDeviceStatusThread.getInstance(app);
		assertTrue(((Thread) threadField.get(statusThread)).isAlive());
		var udpHelper = activity.mHelper;
		NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
		// A Wi-Fi type change keeps the existing UDP helper.
		app.sendBroadcast(new Intent(ACTION_PREFIX + "NET_WORK_TYPE_CHANGE"));
		ShadowLooper.idleMainLooper();
		assertSame(udpHelper, activity.mHelper);
		Intent startedIntent = null;
		var socket = new DatagramSocket();
		for (int attempt = 0; attempt < 500 && startedIntent == null; attempt++) {
			// Each round sends two 26-byte little-endian packets to local port 9988: four ints
			// followed by zero bytes, first for another id, 999, then for DEVICE_ID. Up to 500
			// rounds with 20 ms real sleeps allow for the receiving side.
			for (int deviceId : new int[]{999, 1234}) {
				byte[] payload = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(deviceId)
						.putInt(deviceId % 10).putInt(3).array();
				socket.send(new DatagramPacket(payload, 26, InetAddress.getByName("127.0.0.1"), 9988));
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			startedIntent = shadowOf(activity).getNextStartedActivity();
		}
		socket.close();
		assertEquals(ConfigurationDeviceActivity.class.getName(), startedIntent.getComponent().getClassName());
		// The answer finishes the wait with RADAR_SET_WIFI_SUCCESS, clears the status thread and
		// sets apMark to 1.
		assertTrue(activity.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_SUCCESS"));
		assertNull(threadField.get(statusThread));
		assertEquals(1, DataManager.findApDeviceByActiveUserAndName(app, "77", AP_NAME).apMark);
		P2PManager.getInstance().getSetting().vRetGetFriendStatus(1, new String[]{DEVICE_ID}, new int[]{1}, new int[1], true);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The configuration screen built from that intent stores a contact of type 4 at the
		// packet's sender address and broadcasts ADD_CONTACT_SUCCESS.
		Robolectric.buildActivity(ConfigurationDeviceActivity.class, startedIntent).setup();
		Contact contact = FList.getInstance().isContact(DEVICE_ID);
		assertEquals(4, contact.contactType);
		assertEquals("127.0.0.1", contact.ipadressAddress.getHostAddress());
		assertTrue(shadowOf(app).getBroadcastIntents().toString().contains("ADD_CONTACT_SUCCESS"));
	}

	@Test
	public void p2pOnline() {
		var apDevice = new ApDevice("77", DEVICE_ID, AP_NAME, 0);
		DataManager.insertApDevice(app, apDevice);
		var contact = new Contact();
		contact.contactId = DEVICE_ID;
		FList.getInstance().insert(contact);
		var activity = startWait(1, "home");
		var setting = P2PManager.getInstance().getSetting();
		// A report giving 1 only to another id, with the device at 0, starts nothing. Once the
		// device is reported at 1, the same contact object opens, now holding the password "up".
		setting.vRetGetFriendStatus(2, new String[]{"5", DEVICE_ID}, new int[]{1, 0}, new int[2], true);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		setting.vRetGetFriendStatus(1, new String[]{DEVICE_ID}, new int[]{1}, new int[1], true);
		ShadowLooper.idleMainLooper();
		assertSame(contact, shadowOf(activity).getNextStartedActivity().getSerializableExtra("contact"));
		assertEquals("up", contact.userPassword);
		// The existing row is updated in place: the same id, apMark 1.
		var savedDevice = DataManager.findApDeviceByActiveUserAndName(app, "77", AP_NAME);
		assertEquals(apDevice.id, savedDevice.id);
		assertEquals(1, savedDevice.apMark);
	}

	@Test
	public void skip() {
		var activity = startWait(1, AP_NAME);
		// bt_listen skips the wait: it passes on a contact for DEVICE_ID, finishes with the
		// success broadcast and marks the AP device.
		activity.findViewById(R.id.bt_listen).performClick();
		Contact contact = (Contact) shadowOf(activity).getNextStartedActivity().getSerializableExtra("contact");
		assertEquals(DEVICE_ID, contact.contactId);
		assertTrue(activity.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_SUCCESS"));
		assertEquals(1, DataManager.findApDeviceByActiveUserAndName(app, "77", AP_NAME).apMark);
	}

	@Test
	public void timeout() {
		var activity = startWait(2, AP_NAME);
		var progressText = (TextView) activity.findViewById(R.id.tx_progress);
		var looper = shadowOf(activity.getMainLooper());
		for (int attempt = 0; attempt < 200 && !"100%".equals(progressText.getText().toString()); attempt++)
			looper.idleFor(Duration.ofSeconds(1));
		assertEquals("100%", progressText.getText().toString());
		// At 100% nothing has happened yet; two more seconds finish with RADAR_SET_WIFI_FAILED and
		// open NetworkModeActivity.
		assertFalse(activity.isFinishing() || shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_FAILED"));
		looper.idleFor(Duration.ofSeconds(2));
		assertTrue(activity.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_FAILED"));
		assertEquals(NetworkModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAndHelp() {
		var activity = startWait(1, AP_NAME);
		activity.findViewById(R.id.tx_not_listen).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog2);
		TextView help = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
		assertTrue(help.getText().toString().contains("\n\n2. The router"));
		// Key code 4 is the back key. It is consumed and shows an exit confirmation; tv_no
		// dismisses it, and tv_yes, after back_btn reopens it, finishes with EXIT_ADD_DEVICE.
		assertTrue(activity.onKeyDown(4, new KeyEvent(0, 4)));
		var dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_no).performClick();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.findViewById(R.id.back_btn).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_yes).performClick();
		assertTrue(activity.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("EXIT_ADD_DEVICE"));
		// Once destroyed, the activity neither creates a helper nor starts anything on a Wi-Fi
		// change or an online report.
		controller.destroy();
		controller = null;
		var wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("home");
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
		app.sendBroadcast(new Intent(ACTION_PREFIX + "NET_WORK_TYPE_CHANGE"));
		P2PManager.getInstance().getSetting().vRetGetFriendStatus(1, new String[]{DEVICE_ID}, new int[]{1}, new int[1], true);
		ShadowLooper.idleMainLooper();
		assertNull(activity.mHelper);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void search() {
		var activity = startWait(1, AP_NAME);
		var handler = activity.myhandler;
		assertSame(handler, SearchHelper.getInstance(app).handler);
		assertNull(activity.mHelper);
		// The message with what 10 adds a configured network for the AP name.
		handler.dispatchMessage(handler.obtainMessage(10));
		assertTrue(wifiManager.getConfiguredNetworks().toString().contains("\"" + AP_NAME + "\""));
		var bundle = new Bundle();
		bundle.putString("deviceId", "5");
		bundle.putInt("result", 255);
		var message = new Message();
		message.setData(bundle);
		// setData keeps this bundle, so editing it changes the message before it is dispatched
		// again. A result for id "5" is ignored.
		handler.dispatchMessage(message);
		assertFalse(activity.isFinishing());
		bundle.putString("deviceId", DEVICE_ID);
		// Result 255 for the device finishes the wait, re-adds home and toasts device_not_support;
		// result 100 creates the helper and keeps search running.
		handler.dispatchMessage(message);
		assertTrue(activity.isFinishing() && wifiManager.getConfiguredNetworks().toString().contains("\"home\""));
		assertEquals(app.getString(R.string.device_not_support), ShadowToast.getTextOfLatestToast());
		bundle.putInt("result", 100);
		handler.dispatchMessage(message);
		assertNotNull(activity.mHelper);
		assertTrue(SearchHelper.getInstance(app).searching);
	}

	@Test
	public void portBusy() throws Exception {
		// Holding port 9988 first makes the activity finish with RADAR_SET_WIFI_FAILED and a
		// port_is_occupied toast. The loop polls for up to 500 × 20 ms of real time.
		try (var socket = new DatagramSocket(9988)) {
			var activity = startWait(1, "home");
			for (int attempt = 0; attempt < 500 && !activity.isFinishing(); attempt++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertTrue(activity.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_FAILED"));
			assertEquals(app.getString(R.string.port_is_occupied), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void netChange() {
		var activity = startWait(1, AP_NAME);
		var wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setSSID("home");
		shadowOf(wifiManager).setConnectionInfo(wifiInfo);
		var intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Before any active network is set here, the broadcast sets the type to 2G/3G,
		// rebroadcasts NET_WORK_TYPE_CHANGE and leaves the helper null, even though the SSID is
		// home.
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
		assertEquals(NpcCommon.NETWORK_TYPE.NETWORK_2GOR3G, NpcCommon.mNetWorkType);
		assertTrue(shadowOf(app).getBroadcastIntents().toString().contains("NET_WORK_TYPE_CHANGE"));
		assertNull(activity.mHelper);
		shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(intent);
		ShadowLooper.idleMainLooper();
		assertEquals(NpcCommon.NETWORK_TYPE.NETWORK_WIFI, NpcCommon.mNetWorkType);
		assertNotNull(activity.mHelper);
	}
}
