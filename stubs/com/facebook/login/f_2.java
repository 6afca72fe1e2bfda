// Stand-in for the Facebook SDK's LoginManager (obfuscated com.facebook.login.f_2): b() = the instance,
// a(activity, permissions) starts the sign-in screen for result, a(resultCode, data, callback) reads it back.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class f_2 {
    private static f_2 instance;

    public static f_2 b() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    public void a(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                CallbackManagerImpl.RequestCodeOffset.Login.a());
    }

    boolean a(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            callback.a(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID), data.getStringExtra(FacebookActivity.EXTRA_NAME))));
        } else {
            callback.a(new FacebookException("Unexpected login result " + resultCode));
        }
        return true;
    }
}
