/*
 * Builds a stat event's JSON: toJson writes the common keys first, then calls the putAppInfo hook,
 * then the subclass's encode, so a subclass can add keys or overwrite earlier ones.
 */
package com.tencent.stat.d;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the stat events: the common fields, then what the event itself adds.
 */
public abstract class Event {

	protected Context context;
	protected int eventId;
	protected long timestamp;
	protected StatSpecifyReportedInfo reportedInfo;

	public Event(Context context, int eventId, StatSpecifyReportedInfo info) {
		this.context = context;
		this.eventId = eventId;
		// Seconds, not milliseconds, fixed when the event is built: 12,345 ms gives 12.
		this.timestamp = System.currentTimeMillis() / 1000;
		this.reportedInfo = info;
	}

	public abstract EventType getType();

	public abstract boolean encode(JSONObject jsonObject) throws JSONException;

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("et", getType().getValue());
		json.put("ei", eventId);
		json.put("ts", timestamp);
		// Without reportedInfo no ky or ch keys are written, and empty values are skipped as well.
		if (reportedInfo != null) {
			com.tencent.stat.c.JsonUtils.putNotEmpty(json, "ky", reportedInfo.appKey);
			com.tencent.stat.c.JsonUtils.putNotEmpty(json, "ch", reportedInfo.installChannel);
		}
		putAppInfo(json);
		// Its boolean result is not used here.
		encode(json);
		return json;
	}

	/** Adds the app info; events that report it override this. */
	protected void putAppInfo(JSONObject jsonObject) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[et=" + getType().getValue() + ", ei=" + eventId + ", ts=" + timestamp + "]";
	}
}
