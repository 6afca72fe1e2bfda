package com.landalia.data;

import android.text.TextUtils;

import com.landalia.entity.ContactConfig;

import java.io.Serializable;
import java.net.InetAddress;

/** A device in the user's list, with the state its replies report. */
public class Contact implements Serializable {
	public String contactId;
	public String contactName;
	public String contactPassword;
	public String userPassword;
	public String activeUser;
	public int contactType;
	public int subType;
	public InetAddress ipadressAddress;
	public int onLineState;
	public int defenceState;
	public int messageCount;
	public int notifyType;
	public int updateState;
	public String curVersion;
	public String upgVersion;
	public boolean isUpdateId;
	public boolean isOpenAuthManage;
	public long modifyTime;
	private int defenceFlag;
	private int dropFlag;
	private int permission;
	private int customId;
	private String mac;
	private ContactConfig contactConfig;

	public void setDefenceFlag(int defenceFlag) {
		this.defenceFlag = defenceFlag;
	}

	public void setDropFlag(int dropFlag) {
		this.dropFlag = dropFlag;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public void setCustomId(int customId) {
		this.customId = customId;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public ContactConfig getContactConfig() {
		return contactConfig;
	}

	public void setContactConfig(ContactConfig contactConfig) {
		this.contactConfig = contactConfig;
	}

	/** The last part of the device's LAN address, "" when none is known. */
	public String getIpMark() {
		if (ipadressAddress == null) {
			return "";
		}
		byte[] ip = ipadressAddress.getAddress();
		return String.valueOf(ip[ip.length - 1] & 0xff);
	}

	/** The LAN address mark the P2P core connects through, 0 when none is known. */
	public int getDeviceIp() {
		String mark = getIpMark();
		return TextUtils.isEmpty(mark) ? 0 : Integer.parseInt(mark);
	}

	public String getRealContactID() {
		return contactId;
	}

	public String getPassword() {
		return contactPassword;
	}
}
