/*
 * Builds the account-registration statistics event: the constructor turns the account type enum
 * into a fixed type label, and encode writes the app version name plus a nested "reg" object
 * holding the account and that label into the outgoing JSON.
 */
package com.tencent.stat.d;

import android.content.Context;

import com.tencent.stat.StatConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注册统计
 * 
 */
public final class RegAccountEvent extends Event {

    private String typeName = "";    
    private String account = "";
    
    /**
     * The type must not be null, because a switch on a null enum throws NullPointerException; the
     * super call passes no report info.
     */
    public RegAccountEvent(Context context, int eventId, String account, StatConfig.AccountType type) {
        super(context, eventId, null);      
        switch (type) {
            case QQ:
                typeName = "qq";
                break;
            case MOBILE:
                typeName = "mobile";
                break;
            case MAIL:
                typeName = "mail";
                break;
            case WX:
                typeName = "";
                break;
            case ELSE:
                typeName = "else";
                break;            
        }       
        this.account = account;
    }
    
    @Override
    public final EventType getType() {        
        return EventType.REG_ACCOUNT;
    }

    @Override
    public final boolean encode(JSONObject jsonObject) throws JSONException {
        com.tencent.stat.c.JsonUtils.putNotEmpty(jsonObject, "", com.tencent.stat.c.AppInfo.getVersionName(context));
        JSONObject regObj = new JSONObject();
        com.tencent.stat.c.JsonUtils.putNotEmpty(regObj, "acct", account);
        com.tencent.stat.c.JsonUtils.putNotEmpty(regObj, "type", typeName);
        jsonObject.put("reg", regObj);
        // Always reports success; a JSON failure surfaces only as the thrown JSONException.
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the string form, so objects with equal toString output get equal hash codes.
        return toString().hashCode();
    }
}
