/*
 * Picks the login handler for a platform once, at construction, and forwards each call to it
 * unchanged.
 */
package com.valtano.login;

import android.app.Activity;
import android.content.Intent;

import com.landalia.listener.ThirdLoginListener;
import com.libhttp.entity.ThirdPartyLoginResult;
import com.valtano.LoginCallback;
import com.valtano.LoginPlatform;

public final class LoginDispatcher<T> {

    /**
     * Stays null for a platform without a case, so the forwarding methods need FACEBOOK, WEIXIN or
     * LINE; it is public, so bindAccount, which has no forwarder here, is reached through it.
     */
    public LoginHandler handler;


    public LoginDispatcher(LoginPlatform platform) {
        switch (platform) {
            case FACEBOOK:
                handler = new FacebookLogin();
                break;
            case WEIXIN:
                handler=new WeixinLogin();
                break;
            case LINE:
                handler = new LineLogin();
                break;
            default:
                break;
        }
    }


    public void startLogin(Activity activity,LoginCallback callback) {
        handler.startLogin(activity,callback);
    }

    /**
     * T is not checked here: each handler casts it to its own type, e.g. FacebookLogin to
     * FBLoginResult and LineLogin to LineProfile, so a mismatch throws ClassCastException.
     */
    public void login(String opotion, T fbLoginResult, ThirdLoginListener listener) {
        handler.login(opotion,fbLoginResult,listener);
    }


    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        handler.onActivityResult(activity,requestCode,resultCode,data);
    }

    public void handleLoginResult(Activity activity,ThirdPartyLoginResult loginResult, T fbLoginResult) {
        handler.handleLoginResult(activity,loginResult,fbLoginResult);
    }
}
