/*
 * Plain holder with only public String fields and no behaviour; callers fill and read them
 * directly, and any unset field stays null.
 */
package com.landalia.entity;

/** The signed-in account. */
public class Account {
	public String three_number;
	public String phone;
	public String email;
	public String sessionId;
	public String SessionId2;
	public String rCode1;
	public String rCode2;
	public String countryCode;
	public String logintype;
	public String nickName;
	public String wxheadimgurl;
	public String wxnickname;
	public String autoid;
	public String reserve;
}
