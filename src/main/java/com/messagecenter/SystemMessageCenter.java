/*
 * Holds one shared list of notices in an eagerly created static instance; additions lock on that
 * instance, so callers on different threads cannot corrupt the ArrayList.
 */
package com.messagecenter;

import java.util.ArrayList;
import java.util.List;

/** Keeps the message-centre notices received while the app runs. */
public class SystemMessageCenter {
	private static final SystemMessageCenter instance = new SystemMessageCenter();
	private final List<SystemMessage2> messages = new ArrayList<SystemMessage2>();

	public static SystemMessageCenter getInstance() {
		return instance;
	}

	public synchronized void addMessage(SystemMessage2 message) {
		messages.add(message);
	}
}
