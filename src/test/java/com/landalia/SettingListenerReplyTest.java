/*
 * Robolectric tests for the ISetting replies about devices: each test feeds in a reply from the
 * P2P core, then checks the broadcasts whose action starts with com.espapertaapp. and the changes
 * to the contacts in FList. Devices "1" and "2" are known contacts. setUp calls deleteVisitor for
 * "9", and the tests use 9 as an id that no contact has.
 */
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
	ISetting setting;
	Contact firstContact, secondContact;

	@Before
	public void setUp() throws Exception {
		setting = P2PManager.getInstance().getSetting();
		// Cleared so guardPlan can tell whether a reply set it.
		P2PManager.getInstance().lastConnect = null;
		firstContact = new Contact();
		firstContact.contactId = "1";
		firstContact.contactPassword = "pw";
		// Contact 1 has a password and an address; contact 2 has neither.
		firstContact.ipadressAddress = InetAddress.getByName("127.0.0.1");
		secondContact = new Contact();
		secondContact.contactId = "2";
		FList.getInstance().insert(firstContact);
		FList.getInstance().insert(secondContact);
		FList.getInstance().deleteVisitor("9", 0);
	}

	/**
	 * All broadcasts with the prefixed action, in send order.
	 */
	List<Intent> broadcasts(String action) {
		List<Intent> intents = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (("com.espapertaapp." + action).equals(intent.getAction())) intents.add(intent);
		}
		return intents;
	}

	/**
	 * Throws IndexOutOfBoundsException when no such broadcast was sent.
	 */
	Intent last(String action) {
		List<Intent> intents = broadcasts(action);
		return intents.get(intents.size() - 1);
	}

	@Test
	public void plainReply() {
		// Result and device id are passed through unchanged as extras.
		setting.ACK_vRetCheckDevicePassword(0, 3, "1");
		Intent intent = last("ACK_RET_CHECK_PASSWORD");
		assertEquals(3, intent.getIntExtra("result", -1));
		assertEquals("1", intent.getStringExtra("deviceId"));
		setting.vACK_RecvSetLAMPStatus(7, 9997);
		assertEquals(9997, last("ACK_SET_LAMP_STATUS").getIntExtra("result", -1));
	}

	@Test
	public void defence() {
		// Result 9998 stores and broadcasts state 4; 9999 gives state 3.
		setting.ACK_vRetGetDefenceStates("1", 0, 9998);
		assertEquals(4, firstContact.defenceState);
		assertEquals(4, last("RET_GET_REMOTE_DEFENCE").getIntExtra("state", -1));
		setting.ACK_vRetGetDefenceStates("1", 0, 9999);
		assertEquals(3, firstContact.defenceState);
		Intent intent = last("RET_GET_REMOTE_DEFENCE");
		assertEquals(3, intent.getIntExtra("state", -1));
		assertEquals("1", intent.getStringExtra("contactId"));
		// 0x270C is 9996: the broadcast says 5, but the contact keeps 3.
		setting.ACK_vRetGetDefenceStates("1", 0, 0x270C);
		assertEquals(3, firstContact.defenceState);
		assertEquals(5, last("RET_GET_REMOTE_DEFENCE").getIntExtra("state", -1));
		// For the unknown id 9 no RET broadcast is sent, yet four calls have now produced four ACK
		// broadcasts, the last with result 1.
		setting.ACK_vRetGetDefenceStates("9", 0, 1);
		assertEquals(3, broadcasts("RET_GET_REMOTE_DEFENCE").size());
		assertEquals(4, broadcasts("ACK_GET_REMOTE_DEFENCE").size());
		assertEquals(1, last("ACK_GET_REMOTE_DEFENCE").getIntExtra("result", -1));
		// A result for id 9 leaves contact 2 untouched.
		setting.ACK_vRetGetDefenceStates("9", 0, 9998);
		assertEquals(0, secondContact.defenceState);
	}

	@Test
	public void guardPlan() {
		P2PManager manager = P2PManager.getInstance();
		setting.ACK_vRetSetGuardPlan("1", 0);
		setting.ACK_vRetSetGuardPlan("9", 9997);
		assertNull(manager.lastConnect);
		// Only a 9997 reply for a known contact records lastConnect, as "1,pw,1"; the three calls
		// give three broadcasts.
		setting.ACK_vRetSetGuardPlan("1", 9997);
		assertEquals("1,pw,1", manager.lastConnect);
		assertEquals(3, broadcasts("ACK_RET_SET_GUARD_PLAN").size());
		assertEquals(9997, last("ACK_RET_SET_GUARD_PLAN").getIntExtra("result", -1));
	}

	@Test
	public void friendStatus() {
		firstContact.contactType = 7;
		// All three ids report state 1, but only contact 1 comes online; the first broadcast
		// carries its id and its type 7, and the second carries type 0.
		setting.vRetGetFriendStatus(2, new String[] {"1", "9", "2"}, new int[] {1, 1, 1}, new int[3], true);
		assertEquals(1, firstContact.onLineState);
		assertEquals(0, secondContact.onLineState);
		List<Intent> intents = broadcasts("GET_FRIENDS_STATE");
		assertEquals(2, intents.size());
		assertEquals("1", intents.get(0).getStringExtra("contactIDs"));
		assertEquals(7, intents.get(0).getIntExtra("type", -1));
		assertEquals(0, intents.get(1).getIntExtra("type", -1));
	}

	@Test
	public void configs() {
		int[] includedSettings = {1, 2}, settings = {3, 4}, newSettings = {5, 6};
		// The reply for 1 creates its config; the reply for 9 changes nothing there.
		setting.vRetNPCSettings(1, 7, includedSettings, settings);
		setting.vRetNPCSettings(9, 7, includedSettings, settings);
		ContactConfig config = firstContact.getContactConfig();
		assertEquals(7, config.contactType);
		assertArrayEquals(settings, config.setting);
		setting.vRetNPCSettings(1, 8, includedSettings, newSettings);
		// A later reply updates the same config object in place.
		assertSame(config, firstContact.getContactConfig());
		assertEquals(8, config.contactType);
		assertArrayEquals(newSettings, config.setting);
		setting.vRetWhiteLightScheduleTimeSetting("1", new byte[] {1});
		setting.vRetWhiteLightScheduleTimeSetting("2", new byte[] {1});
		// Known ids get supportWhiteLight 1 and keep their settings, and id 9 still gets a
		// broadcast.
		setting.vRetWhiteLightScheduleTimeSetting("9", new byte[] {1});
		assertSame(config, firstContact.getContactConfig());
		assertEquals(1, config.supportWhiteLight);
		assertArrayEquals(newSettings, config.setting);
		assertEquals(1, secondContact.getContactConfig().supportWhiteLight);
		assertEquals(3, broadcasts("RET_WHITELIGHT_SCHEDULETIMESETTING").size());
		assertEquals("9", last("RET_WHITELIGHT_SCHEDULETIMESETTING").getStringExtra("deviceId"));
	}

	@Test
	public void ipInfo() {
		byte[] data = new byte[17];
		byte[] ipAndMac = {127, 0, 0, 1, (byte) 0xAA, 0x0B, 0, 1, 2, (byte) 0xFF};
		// The IPv4 bytes sit at offset 7 and the MAC at offsets 11 to 16; the MAC comes out as
		// upper-case two-digit hex joined by colons.
		System.arraycopy(ipAndMac, 0, data, 7, 10);
		setting.vRetGetDeviceIPInfo("1", data);
		Intent intent = last("RET_GET_DEVICE_IP_INFO");
		assertEquals("127.0.0.1", intent.getStringExtra("ipaddress"));
		assertEquals("AA:0B:00:01:02:FF", intent.getStringExtra("macaddress"));
		// 16 bytes are too short, so no broadcast is sent.
		setting.vRetGetDeviceIPInfo("1", new byte[16]);
		assertEquals(1, broadcasts("RET_GET_DEVICE_IP_INFO").size());
	}

	@Test
	public void updateTypeId() {
		// Both versions are stored on the contact and broadcast.
		setting.vRetCheckDeviceUpdate("1", 1, "10", "11");
		assertEquals(1, firstContact.updateState);
		assertEquals("10", firstContact.curVersion);
		assertEquals("11", firstContact.upgVersion);
		Intent intent = last("RET_CHECK_DEVICE_UPDATE");
		assertEquals("11", intent.getStringExtra("upg_version"));
		assertEquals("1", intent.getStringExtra("contactId"));
		setting.vRetDeviceType("1", 7, 3);
		assertEquals(7, firstContact.contactType);
		assertEquals(3, firstContact.subType);
		assertEquals(3, last("RET_DEVICE_TYPE").getIntExtra("subType", -1));
		// Result 9997 sets isUpdateId; 0 clears it.
		setting.ACK_vRetSetUpdateId("1", 0, 9997);
		assertTrue(firstContact.isUpdateId);
		setting.ACK_vRetSetUpdateId("1", 0, 0);
		assertFalse(firstContact.isUpdateId);
	}
}
