/*
 * Serializable so it can travel as an Intent or Bundle extra.
 */
package com.landalia.entity;

import java.io.Serializable;

/** An alarm handed to the monitor screen while another device is being watched. */
public class AlarmMessage implements Serializable {
	public String deviceId;
	public int alarmType;
	public boolean isSupport;
	public int group;
	public int item;
	public boolean isSupportDelete;
	public String picture;
	public int mainType;
	public int subType;

	/**
	 * Copies each of the nine arguments into the field of the same name. Several int and boolean
	 * parameters sit next to each other, so the argument order must be kept exactly.
	 */
	public AlarmMessage(String deviceId, int alarmType, boolean isSupport, int group, int item,
			boolean isSupportDelete, String picture, int mainType, int subType) {
		this.deviceId = deviceId;
		this.alarmType = alarmType;
		this.isSupport = isSupport;
		this.group = group;
		this.item = item;
		this.isSupportDelete = isSupportDelete;
		this.picture = picture;
		this.mainType = mainType;
		this.subType = subType;
	}
}
