// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: logInWithReadPermissions starts the sign-in
// screen for result, and the callback registered for the login request code reads it back.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    /**
     * The permissions are ignored and the stub screen opens directly, unlike the Facebook SDK,
     * which asks the user to grant the listed permissions.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID), data.getStringExtra(FacebookActivity.EXTRA_NAME))));
        } else {
            callback.onError(new FacebookException("Unexpected login result " + resultCode));
        }
        return true;
    }
}
