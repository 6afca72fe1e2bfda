/*
 * Encodes a session environment event. On encode it adds a one-time first-run flag, the report
 * version when report info was given, the optional cfg object and a debuggable flag, then lets
 * DeviceEnv append device fields to the same JSON.
 */
package com.tencent.stat.d;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends Event{
	
	private com.tencent.stat.c.DeviceEnv envHelper;
	/**
	 * Static, so every instance shares it: only the first event encoded in the process writes the
	 * flag, and after that it stays 0.
	 */
	private static int firstRun = 1;
	private JSONObject cfg = null;
	
	public SessionEnvEvent(Context ctx, int eventId, JSONObject cfg, StatSpecifyReportedInfo info) {
		super(ctx, eventId, info);
		this.envHelper = new com.tencent.stat.c.DeviceEnv(ctx);
		this.cfg = cfg;
	}

	@Override
	public EventType getType() {
		return EventType.SESSION_ENV;
	}

	@Override
	public boolean encode(JSONObject jsonObject) throws JSONException {

		if(firstRun == 1){
			jsonObject.put("", firstRun);		
			firstRun = 0;
		}
		if (reportedInfo != null) {
			jsonObject.put("", reportedInfo.version);
		}
		 if(cfg!=null){
			jsonObject.put("cfg", cfg);
		}
		if (com.tencent.stat.c.AppInfo.isDebuggable(context)) {
			jsonObject.put("", 1);
		}
		
		envHelper.encode(jsonObject, null);
		return true;
	}
	
	/**
	 * Any failure while building or attaching the app info is printed and swallowed, so callers
	 * never see an exception.
	 */
	protected final void putAppInfo(JSONObject jsonObject) {
		try {
			JSONObject appObj = com.tencent.stat.c.AppInfo.toJson(context);
			jsonObject.put("app", appObj);
	    } catch(Throwable e) {
		    e.printStackTrace();
    	}	
   }
    
}
