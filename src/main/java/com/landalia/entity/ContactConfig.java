/*
 * Serializable so it travels with a Contact. The empty constructor leaves every field at its
 * default, and the other sets them through setNPCSetting, which keeps the arrays as given rather
 * than copying them. supportWhiteLight stays 0 until its setter runs.
 */
package com.landalia.entity;

import java.io.Serializable;

/** Settings a device reported: its NPC settings and white-light support. */
public class ContactConfig implements Serializable {
	public int contactType;
	public int[] includeSetting;
	public int[] setting;
	public int supportWhiteLight;

	public ContactConfig() {
	}

	public ContactConfig(int contactType, int[] includeSetting, int[] setting) {
		setNPCSetting(contactType, includeSetting, setting);
	}

	public void setNPCSetting(int contactType, int[] includeSetting, int[] setting) {
		this.contactType = contactType;
		this.includeSetting = includeSetting;
		this.setting = setting;
	}

	public void setSupportWhiteLight(int supportWhiteLight) {
		this.supportWhiteLight = supportWhiteLight;
	}
}
