package com.messagecenter;

/** A notice that a device's master shares it with this user. */
public class ShareInviteMessage extends SystemMessage2 {
	public static final int SHARE_STATE_DEFAULT = 0;

	public String masterName;
	public String message;
	public String inviteCode;
	public int shareState;

	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
