package com.tencent.stat.d;

/**
 * Event types, with the type value written as "et".
 */
public enum EventType {
	REG_ACCOUNT(1),
	SESSION_ENV(2);

	private final int value;

	EventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
