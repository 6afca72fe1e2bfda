package com.landalia.listener;

import com.libhttp.entity.ThirdPartyLoginResult;

/** The cloud's answer to a third-party sign-in. */
public interface ThirdLoginListener {
    void onStart();

    /** The third-party user is not linked to an account yet. */
    void onNoUser();

    void onLoginSuccess(ThirdPartyLoginResult result);

    void onError(String errorCode, Throwable e);
}
