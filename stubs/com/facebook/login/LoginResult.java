// Stand-in for the Facebook SDK's com.facebook.login.LoginResult: a = the new AccessToken.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    public final AccessToken a;

    public LoginResult(AccessToken a) {
        this.a = a;
    }
}
