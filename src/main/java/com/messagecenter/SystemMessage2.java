/*
 * Serializable bean for one message-centre notice; its fields are public and filled directly or by
 * the six-argument constructor, which leaves the other nine fields (topicType to time) at null or
 * 0.
 */
package com.messagecenter;

import java.io.Serializable;

/** A message-centre notice from the cloud. */
public class SystemMessage2 implements Serializable {
	public String topicVersion;
	public String showOption;
	public String optOption;
	public String pageIndex;
	public String url;
	public String activeUser;
	public String topicType;
	public String title;
	public String summary;
	public String content;
	public String msgId;
	public int readState;
	public int displayState;
	public int serviceType;
	public long time;

	/**
	 * Leaves every field at null or 0.
	 */
	public SystemMessage2() {
	}

	public SystemMessage2(String topicVersion, String showOption, String optOption, String pageIndex, String url,
			String activeUser) {
		this.topicVersion = topicVersion;
		this.showOption = showOption;
		this.optOption = optOption;
		this.pageIndex = pageIndex;
		this.url = url;
		this.activeUser = activeUser;
	}
}
