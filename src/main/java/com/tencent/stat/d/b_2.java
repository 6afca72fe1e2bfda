package com.tencent.stat.d;

/**
 * Event types, with the type value written as "et".
 */
public enum b_2 {
	REG_ACCOUNT(1),
	SESSION_ENV(2);

	private final int value;

	b_2(int value) {
		this.value = value;
	}

	public int a() {
		return value;
	}
}
