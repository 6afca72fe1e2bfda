package com.tencent.stat.d;

import android.content.Context;

import com.tencent.stat.StatSpecifyReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends a_2{
	
	private com.tencent.stat.c.h envHelper;
	private static int firstRun = 1;
	private JSONObject cfg = null;
	
	public SessionEnvEvent(Context ctx, int eventId, JSONObject cfg, StatSpecifyReportedInfo info) {
		super(ctx, eventId, info);
		this.envHelper = new com.tencent.stat.c.h(ctx);
		this.cfg = cfg;
	}

	@Override
	public b_2 a() {
		return b_2.SESSION_ENV;
	}

	@Override
	public boolean a(JSONObject jsonObject) throws JSONException {

		if(firstRun == 1){
			jsonObject.put("", firstRun);		
			firstRun = 0;
		}
		if (g != null) {
			jsonObject.put("", g.c);
		}
		 if(cfg!=null){
			jsonObject.put("cfg", cfg);
		}
		if (com.tencent.stat.c.b_2.x(q)) {
			jsonObject.put("", 1);
		}
		
		envHelper.a(jsonObject, null);
		return true;
	}
	
	protected final void putAppInfo(JSONObject jsonObject) {
		try {
			JSONObject appObj = com.tencent.stat.c.b_2.B(q);
			jsonObject.put("app", appObj);
	    } catch(Throwable e) {
		    e.printStackTrace();
    	}	
   }
    
}
