package com.tencent.stat.d;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the stat events: the common fields, then what the event itself adds.
 */
public abstract class a_2 {

	protected Context q;
	protected int eventId;
	protected long timestamp;
	protected StatSpecifyReportedInfo g;

	public a_2(Context context, int eventId, StatSpecifyReportedInfo info) {
		this.q = context;
		this.eventId = eventId;
		this.timestamp = System.currentTimeMillis() / 1000;
		this.g = info;
	}

	public abstract b_2 a();

	public abstract boolean a(JSONObject jsonObject) throws JSONException;

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("et", a().a());
		json.put("ei", eventId);
		json.put("ts", timestamp);
		if (g != null) {
			com.tencent.stat.c.f_2.a(json, "ky", g.a);
			com.tencent.stat.c.f_2.a(json, "ch", g.b);
		}
		putAppInfo(json);
		a(json);
		return json;
	}

	/** Adds the app info; events that report it override this. */
	protected void putAppInfo(JSONObject jsonObject) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[et=" + a().a() + ", ei=" + eventId + ", ts=" + timestamp + "]";
	}
}
