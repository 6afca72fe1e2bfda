package com.landalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.entity.ContactConfig;
import com.landalia.global.FList;
import com.p2p.core.P2PManager;
import com.p2p.core.listener.ISetting;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingListenerReplyTest {
	ISetting s;
	Contact c1, c2;

	@Before
	public void up() throws Exception {
		s = P2PManager.getInstance().getSetting();
		P2PManager.getInstance().lastConnect = null;
		c1 = new Contact();
		c1.contactId = "1";
		c1.contactPassword = "pw";
		c1.ipadressAddress = InetAddress.getByName("127.0.0.1");
		c2 = new Contact();
		c2.contactId = "2";
		FList.getInstance().insert(c1);
		FList.getInstance().insert(c2);
		FList.getInstance().deleteVisitor("9", 0);
	}

	List<Intent> b(String a) {
		List<Intent> r = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (("com.espapertaapp." + a).equals(i.getAction())) r.add(i);
		}
		return r;
	}

	Intent last(String a) {
		List<Intent> r = b(a);
		return r.get(r.size() - 1);
	}

	@Test
	public void plainReply() {
		s.ACK_vRetCheckDevicePassword(0, 3, "1");
		Intent i = last("ACK_RET_CHECK_PASSWORD");
		assertEquals(3, i.getIntExtra("result", -1));
		assertEquals("1", i.getStringExtra("deviceId"));
		s.vACK_RecvSetLAMPStatus(7, 9997);
		assertEquals(9997, last("ACK_SET_LAMP_STATUS").getIntExtra("result", -1));
	}

	@Test
	public void defence() {
		s.ACK_vRetGetDefenceStates("1", 0, 9998);
		assertEquals(4, c1.defenceState);
		assertEquals(4, last("RET_GET_REMOTE_DEFENCE").getIntExtra("state", -1));
		s.ACK_vRetGetDefenceStates("1", 0, 9999);
		assertEquals(3, c1.defenceState);
		Intent i = last("RET_GET_REMOTE_DEFENCE");
		assertEquals(3, i.getIntExtra("state", -1));
		assertEquals("1", i.getStringExtra("contactId"));
		s.ACK_vRetGetDefenceStates("1", 0, 0x270C);
		assertEquals(3, c1.defenceState);
		assertEquals(5, last("RET_GET_REMOTE_DEFENCE").getIntExtra("state", -1));
		s.ACK_vRetGetDefenceStates("9", 0, 1);
		assertEquals(3, b("RET_GET_REMOTE_DEFENCE").size());
		assertEquals(4, b("ACK_GET_REMOTE_DEFENCE").size());
		assertEquals(1, last("ACK_GET_REMOTE_DEFENCE").getIntExtra("result", -1));
		s.ACK_vRetGetDefenceStates("9", 0, 9998);
		assertEquals(0, c2.defenceState);
	}

	@Test
	public void guardPlan() {
		P2PManager p = P2PManager.getInstance();
		s.ACK_vRetSetGuardPlan("1", 0);
		s.ACK_vRetSetGuardPlan("9", 9997);
		assertNull(p.lastConnect);
		s.ACK_vRetSetGuardPlan("1", 9997);
		assertEquals("1,pw,1", p.lastConnect);
		assertEquals(3, b("ACK_RET_SET_GUARD_PLAN").size());
		assertEquals(9997, last("ACK_RET_SET_GUARD_PLAN").getIntExtra("result", -1));
	}

	@Test
	public void friendStatus() {
		c1.contactType = 7;
		s.vRetGetFriendStatus(2, new String[] {"1", "9", "2"}, new int[] {1, 1, 1}, new int[3], true);
		assertEquals(1, c1.onLineState);
		assertEquals(0, c2.onLineState);
		List<Intent> r = b("GET_FRIENDS_STATE");
		assertEquals(2, r.size());
		assertEquals("1", r.get(0).getStringExtra("contactIDs"));
		assertEquals(7, r.get(0).getIntExtra("type", -1));
		assertEquals(0, r.get(1).getIntExtra("type", -1));
	}

	@Test
	public void configs() {
		int[] in = {1, 2}, set = {3, 4}, set2 = {5, 6};
		s.vRetNPCSettings(1, 7, in, set);
		s.vRetNPCSettings(9, 7, in, set);
		ContactConfig cc = c1.getContactConfig();
		assertEquals(7, cc.contactType);
		assertArrayEquals(set, cc.setting);
		s.vRetNPCSettings(1, 8, in, set2);
		assertSame(cc, c1.getContactConfig());
		assertEquals(8, cc.contactType);
		assertArrayEquals(set2, cc.setting);
		s.vRetWhiteLightScheduleTimeSetting("1", new byte[] {1});
		s.vRetWhiteLightScheduleTimeSetting("2", new byte[] {1});
		s.vRetWhiteLightScheduleTimeSetting("9", new byte[] {1});
		assertSame(cc, c1.getContactConfig());
		assertEquals(1, cc.supportWhiteLight);
		assertArrayEquals(set2, cc.setting);
		assertEquals(1, c2.getContactConfig().supportWhiteLight);
		assertEquals(3, b("RET_WHITELIGHT_SCHEDULETIMESETTING").size());
		assertEquals("9", last("RET_WHITELIGHT_SCHEDULETIMESETTING").getStringExtra("deviceId"));
	}

	@Test
	public void ipInfo() {
		byte[] d = new byte[17];
		byte[] v = {127, 0, 0, 1, (byte) 0xAA, 0x0B, 0, 1, 2, (byte) 0xFF};
		System.arraycopy(v, 0, d, 7, 10);
		s.vRetGetDeviceIPInfo("1", d);
		Intent i = last("RET_GET_DEVICE_IP_INFO");
		assertEquals("127.0.0.1", i.getStringExtra("ipaddress"));
		assertEquals("AA:0B:00:01:02:FF", i.getStringExtra("macaddress"));
		s.vRetGetDeviceIPInfo("1", new byte[16]);
		assertEquals(1, b("RET_GET_DEVICE_IP_INFO").size());
	}

	@Test
	public void updateTypeId() {
		s.vRetCheckDeviceUpdate("1", 1, "10", "11");
		assertEquals(1, c1.updateState);
		assertEquals("10", c1.curVersion);
		assertEquals("11", c1.upgVersion);
		Intent i = last("RET_CHECK_DEVICE_UPDATE");
		assertEquals("11", i.getStringExtra("upg_version"));
		assertEquals("1", i.getStringExtra("contactId"));
		s.vRetDeviceType("1", 7, 3);
		assertEquals(7, c1.contactType);
		assertEquals(3, c1.subType);
		assertEquals(3, last("RET_DEVICE_TYPE").getIntExtra("subType", -1));
		s.ACK_vRetSetUpdateId("1", 0, 9997);
		assertTrue(c1.isUpdateId);
		s.ACK_vRetSetUpdateId("1", 0, 0);
		assertFalse(c1.isUpdateId);
	}
}
