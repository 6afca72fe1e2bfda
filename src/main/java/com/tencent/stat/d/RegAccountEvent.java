package com.tencent.stat.d;

import android.content.Context;

import com.tencent.stat.StatConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注册统计
 * 
 */
public final class RegAccountEvent extends a_2 {

    private String typeName = "";    
    private String account = "";
    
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
    public final b_2 a() {        
        return b_2.REG_ACCOUNT;
    }

    @Override
    public final boolean a(JSONObject jsonObject) throws JSONException {
        com.tencent.stat.c.f_2.a(jsonObject, "", com.tencent.stat.c.b_2.G(q));
        JSONObject regObj = new JSONObject();
        com.tencent.stat.c.f_2.a(regObj, "acct", account);
        com.tencent.stat.c.f_2.a(regObj, "type", typeName);
        jsonObject.put("reg", regObj);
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
        return toString().hashCode();
    }
}
