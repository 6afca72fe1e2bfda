// Stand-in for the Facebook SDK's LoginManager callback (obfuscated com.facebook.login.f_2$1): registered with
// the CallbackManagerImpl, it passes the sign-in result to the LoginManager and the app's FacebookCallback.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class f_2$1 implements CallbackManagerImpl.a {
    private final f_2 manager;
    private final FacebookCallback<LoginResult> callback;

    public f_2$1(f_2 manager, FacebookCallback<LoginResult> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.a(resultCode, data, callback);
    }
}
