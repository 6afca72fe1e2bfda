/*
 * Keeps the app's devices in memory as a singleton and applies the updates the P2P core reports,
 * finding each device by contactId. Methods that touch the lists lock the instance. frushContact
 * holds that lock only while it updates, then broadcasts each device's online state with its type
 * and subtype. Updates for an id that is not in the list change nothing.
 */
package com.landalia.global;

import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.entity.ContactConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The user's devices held in memory, with the state the P2P core reports for them. */
public class FList {
	private static final FList instance = new FList();
	/**
	 * insert keeps at most one entry per contactId, and lookups return the first match.
	 */
	private final List<Contact> lists = new ArrayList<Contact>();
	// devices seen through their own AP Wi-Fi, kept apart from the contacts
	private final List<Contact> apList = new ArrayList<Contact>();

	public static FList getInstance() {
		return instance;
	}

	/**
	 * Linear scan that returns the stored Contact itself, so callers change shared state, or null
	 * when absent. Every stored Contact needs a non-null contactId, because equals is called on
	 * it.
	 */
	public synchronized Contact isContact(String contactId) {
		for (Contact c : lists) {
			if (c.contactId.equals(contactId)) {
				return c;
			}
		}
		return null;
	}

	public synchronized ContactConfig isContactWithConfig(String contactId) {
		Contact c = isContact(contactId);
		return c == null ? null : c.getContactConfig();
	}

	/** Adds the device, or replaces the entry with the same id. */
	public synchronized void insert(Contact contact) {
		// Replacing in place keeps the device at the same position in the list.
		Contact old = isContact(contact.contactId);
		if (old != null) {
			lists.set(lists.indexOf(old), contact);
		} else {
			lists.add(contact);
		}
	}

	/**
	 * Removes every entry with this id from apList only; lists is left as it is.
	 */
	public synchronized void deleteApDevice(String deviceId) {
		Iterator<Contact> it = apList.iterator();
		while (it.hasNext()) {
			if (it.next().contactId.equals(deviceId)) {
				it.remove();
			}
		}
	}

	/**
	 * Removes the device from lists if it is there; nothing happens otherwise.
	 */
	public synchronized void deleteVisitor(String contactId, long modifyTime) {
		Contact c = isContact(contactId);
		if (c != null) {
			lists.remove(c);
		}
	}

	public synchronized void setDefenceState(String contactId, int state) {
		Contact c = isContact(contactId);
		if (c != null) {
			c.defenceState = state;
		}
	}

	public synchronized void setUpdate(String contactId, int result, String curVersion, String upgVersion) {
		Contact c = isContact(contactId);
		if (c != null) {
			c.updateState = result;
			c.curVersion = curVersion;
			c.upgVersion = upgVersion;
		}
	}

	public synchronized void setDeviceType(String contactId, int type, int subType) {
		Contact c = isContact(contactId);
		if (c != null) {
			c.contactType = type;
			c.subType = subType;
		}
	}

	public synchronized void updateLocalDeviceId(String contactId, boolean isUpdate) {
		Contact c = isContact(contactId);
		if (c != null) {
			c.isUpdateId = isUpdate;
		}
	}

	public synchronized void modifyDevicePermision(String contactId, int permission) {
		Contact c = isContact(contactId);
		if (c != null) {
			c.setPermission(permission);
		}
	}

	public synchronized void updatePermission(String contactId, int permission, long modifyTime) {
		Contact c = isContact(contactId);
		if (c != null) {
			c.setPermission(permission);
			c.modifyTime = modifyTime;
		}
	}

	/** The user userId opened authority management on device deviceId. */
	public synchronized void openDeviceAuthorityManagementSuccess(String userId, String deviceId) {
		Contact c = isContact(deviceId);
		// Takes effect only when userId is the signed-in account number held in
		// NpcCommon.mThreeNum.
		if (c != null && userId.equals(NpcCommon.mThreeNum)) {
			c.isOpenAuthManage = true;
		}
	}

	/** Stores the reported online states and tells the app each device's state. */
	public void frushContact(int count, String[] ids, int[] status, int[] iInverval) {
		// count must not exceed the lengths of ids and status, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			// An id not in the list is still broadcast, with type and subtype 0.
			int type = 0;
			int subType = 0;
			// The lock covers only the lookup and update, so sendBroadcast runs without holding
			// it.
			synchronized (this) {
				Contact c = isContact(ids[i]);
				if (c != null) {
					c.onLineState = status[i];
					type = c.contactType;
					subType = c.subType;
				}
			}
			Intent intent = new Intent();
			intent.setAction("com.espapertaapp.GET_FRIENDS_STATE");
			intent.putExtra("contactIDs", ids[i]);
			intent.putExtra("status", status[i]);
			intent.putExtra("type", type);
			intent.putExtra("subtype", subType);
			MyApp.app.sendBroadcast(intent);
		}
	}

	/**
	 * Forwards only count, ids, status and iInverval to the shorter overload.
	 */
	public void frushContact(int count, String[] ids, int[] status, int[] iInverval, int[] resultArray,
			int[] callStateArray, int[] otherStateArray, byte piccnt, long[] pictimestamp, int[][] picResolution,
			int[][] picpreSize, int[] videoCount, short[] groupId) {
		frushContact(count, ids, status, iInverval);
	}
}
