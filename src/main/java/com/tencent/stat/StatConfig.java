/*
 * Holds stat settings; here only the AccountType enum of account kinds.
 */
package com.tencent.stat;

public class StatConfig {

	public enum AccountType {
		QQ, MOBILE, MAIL, WX, ELSE
	}
}
