/*
 * One platform's sign-in: startLogin opens the platform's auth screen, onActivityResult passes its
 * answer to the callback, login or bindAccount sends the profile to the server, and
 * handleLoginResult stores the server's reply.
 */
package com.valtano.login;

import android.app.Activity;
import android.content.Intent;

import com.landalia.listener.ThirdLoginListener;
import com.libhttp.entity.ThirdPartyLoginResult;
import com.valtano.LoginCallback;

/** One platform's sign-in: T is the profile its SDK gives back. */
public interface LoginHandler<T> {
    void startLogin(Activity activity, LoginCallback<T> callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void login(String opotion, T result, ThirdLoginListener listener);

    void bindAccount(T result, String userName, String password, ThirdLoginListener listener);

    void handleLoginResult(Activity activity, ThirdPartyLoginResult loginResult, T result);
}
