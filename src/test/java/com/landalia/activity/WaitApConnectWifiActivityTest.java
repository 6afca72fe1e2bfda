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
	static final String ID = "1234", AP = "AP-1234", P = "com.espapertaapp.";
	Application app;
	WifiManager wm;
	ActivityController<WaitApConnectWifiActivity> c;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		wm = (WifiManager) app.getSystemService("wifi");
		NpcCommon.mThreeNum = "77";
		FList.getInstance().deleteVisitor(ID, 0);
		SearchHelper.getInstance(app).searching = false;
		GetDeviceStatusThread.getInstance(app).stop();
	}

	@After
	public void tearDown() {
		if (c != null) c.destroy();
	}

	WaitApConnectWifiActivity start(int type, String ssid) {
		var w = ShadowWifiInfo.newInstance();
		shadowOf(w).setSSID(ssid);
		shadowOf(wm).setConnectionInfo(w);
		Intent i = new Intent(app, WaitApConnectWifiActivity.class).putExtra("connectType", type)
				.putExtra("apDeviceNetwork", new ApDeviceNetwork("home", "pw", 0, ID, AP, "up", "vp", "vu"));
		c = Robolectric.buildActivity(WaitApConnectWifiActivity.class, i).setup();
		return c.get();
	}

	@Test
	public void udp() throws Exception {
		long t = System.currentTimeMillis();
		var a = start(1, "home");
		var p = app.getSharedPreferences("app_settings", 0);
		assertEquals(AP, p.getString("ap_name", null));
		assertTrue(p.getLong("ap_start_time", 0) >= t);
		assertTrue(SearchHelper.getInstance(app).searching);
		assertTrue(wm.getConfiguredNetworks().toString().contains("\"home\""));
		var f = GetDeviceStatusThread.class.getDeclaredField("thread");
		f.setAccessible(true);
		var g = GetDeviceStatusThread.getInstance(app);
		assertTrue(((Thread) f.get(g)).isAlive());
		var u = a.mHelper;
		NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
		app.sendBroadcast(new Intent(P + "NET_WORK_TYPE_CHANGE"));
		ShadowLooper.idleMainLooper();
		assertSame(u, a.mHelper);
		Intent n = null;
		var s = new DatagramSocket();
		for (int k = 0; k < 500 && n == null; k++) {
			for (int id : new int[]{999, 1234}) {
				byte[] b = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(id)
						.putInt(id % 10).putInt(3).array();
				s.send(new DatagramPacket(b, 26, InetAddress.getByName("127.0.0.1"), 9988));
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			n = shadowOf(a).getNextStartedActivity();
		}
		s.close();
		assertEquals(ConfigurationDeviceActivity.class.getName(), n.getComponent().getClassName());
		assertTrue(a.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_SUCCESS"));
		assertNull(f.get(g));
		assertEquals(1, DataManager.findApDeviceByActiveUserAndName(app, "77", AP).apMark);
		P2PManager.getInstance().getSetting().vRetGetFriendStatus(1, new String[]{ID}, new int[]{1}, new int[1], true);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(a).getNextStartedActivity());
		Robolectric.buildActivity(ConfigurationDeviceActivity.class, n).setup();
		Contact k = FList.getInstance().isContact(ID);
		assertEquals(4, k.contactType);
		assertEquals("127.0.0.1", k.ipadressAddress.getHostAddress());
		assertTrue(shadowOf(app).getBroadcastIntents().toString().contains("ADD_CONTACT_SUCCESS"));
	}

	@Test
	public void p2pOnline() {
		var e = new ApDevice("77", ID, AP, 0);
		DataManager.insertApDevice(app, e);
		var k = new Contact();
		k.contactId = ID;
		FList.getInstance().insert(k);
		var a = start(1, "home");
		var s = P2PManager.getInstance().getSetting();
		s.vRetGetFriendStatus(2, new String[]{"5", ID}, new int[]{1, 0}, new int[2], true);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(a).getNextStartedActivity());
		s.vRetGetFriendStatus(1, new String[]{ID}, new int[]{1}, new int[1], true);
		ShadowLooper.idleMainLooper();
		assertSame(k, shadowOf(a).getNextStartedActivity().getSerializableExtra("contact"));
		assertEquals("up", k.userPassword);
		var d = DataManager.findApDeviceByActiveUserAndName(app, "77", AP);
		assertEquals(e.id, d.id);
		assertEquals(1, d.apMark);
	}

	@Test
	public void skip() {
		var a = start(1, AP);
		a.findViewById(R.id.bt_listen).performClick();
		Contact k = (Contact) shadowOf(a).getNextStartedActivity().getSerializableExtra("contact");
		assertEquals(ID, k.contactId);
		assertTrue(a.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_SUCCESS"));
		assertEquals(1, DataManager.findApDeviceByActiveUserAndName(app, "77", AP).apMark);
	}

	@Test
	public void timeout() {
		var a = start(2, AP);
		var t = (TextView) a.findViewById(R.id.tx_progress);
		var l = shadowOf(a.getMainLooper());
		for (int k = 0; k < 200 && !"100%".equals(t.getText().toString()); k++)
			l.idleFor(Duration.ofSeconds(1));
		assertEquals("100%", t.getText().toString());
		assertFalse(a.isFinishing() || shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_FAILED"));
		l.idleFor(Duration.ofSeconds(2));
		assertTrue(a.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_FAILED"));
		assertEquals(NetworkModeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAndHelp() {
		var a = start(1, AP);
		a.findViewById(R.id.tx_not_listen).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog2);
		TextView help = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
		assertTrue(help.getText().toString().contains("\n\n2. The router"));
		assertTrue(a.onKeyDown(4, new KeyEvent(0, 4)));
		var d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_no).performClick();
		assertFalse(d.isShowing() || a.isFinishing());
		a.findViewById(R.id.back_btn).performClick();
		d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.tv_yes).performClick();
		assertTrue(a.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("EXIT_ADD_DEVICE"));
		c.destroy();
		c = null;
		var w = ShadowWifiInfo.newInstance();
		shadowOf(w).setSSID("home");
		shadowOf(wm).setConnectionInfo(w);
		NpcCommon.mNetWorkType = NpcCommon.NETWORK_TYPE.NETWORK_WIFI;
		app.sendBroadcast(new Intent(P + "NET_WORK_TYPE_CHANGE"));
		P2PManager.getInstance().getSetting().vRetGetFriendStatus(1, new String[]{ID}, new int[]{1}, new int[1], true);
		ShadowLooper.idleMainLooper();
		assertNull(a.mHelper);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void search() {
		var a = start(1, AP);
		var h = a.myhandler;
		assertSame(h, SearchHelper.getInstance(app).handler);
		assertNull(a.mHelper);
		h.dispatchMessage(h.obtainMessage(10));
		assertTrue(wm.getConfiguredNetworks().toString().contains("\"" + AP + "\""));
		var b = new Bundle();
		b.putString("deviceId", "5");
		b.putInt("result", 255);
		var m = new Message();
		m.setData(b);
		h.dispatchMessage(m);
		assertFalse(a.isFinishing());
		b.putString("deviceId", ID);
		h.dispatchMessage(m);
		assertTrue(a.isFinishing() && wm.getConfiguredNetworks().toString().contains("\"home\""));
		assertEquals(app.getString(R.string.device_not_support), ShadowToast.getTextOfLatestToast());
		b.putInt("result", 100);
		h.dispatchMessage(m);
		assertNotNull(a.mHelper);
		assertTrue(SearchHelper.getInstance(app).searching);
	}

	@Test
	public void portBusy() throws Exception {
		try (var s = new DatagramSocket(9988)) {
			var a = start(1, "home");
			for (int k = 0; k < 500 && !a.isFinishing(); k++) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertTrue(a.isFinishing() && shadowOf(app).getBroadcastIntents().toString().contains("RADAR_SET_WIFI_FAILED"));
			assertEquals(app.getString(R.string.port_is_occupied), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void netChange() {
		var a = start(1, AP);
		var w = ShadowWifiInfo.newInstance();
		shadowOf(w).setSSID("home");
		shadowOf(wm).setConnectionInfo(w);
		var i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		app.sendBroadcast(i);
		ShadowLooper.idleMainLooper();
		assertEquals(NpcCommon.NETWORK_TYPE.NETWORK_2GOR3G, NpcCommon.mNetWorkType);
		assertTrue(shadowOf(app).getBroadcastIntents().toString().contains("NET_WORK_TYPE_CHANGE"));
		assertNull(a.mHelper);
		shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(i);
		ShadowLooper.idleMainLooper();
		assertEquals(NpcCommon.NETWORK_TYPE.NETWORK_WIFI, NpcCommon.mNetWorkType);
		assertNotNull(a.mHelper);
	}
}
