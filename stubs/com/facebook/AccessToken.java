// Stand-in for the Facebook SDK's com.facebook.AccessToken: d = token string, h = user id.
package com.facebook;

public final class AccessToken {
    public final String d;
    public final String h;
    /** The signed-in user's name, which the stand-in Graph API answers with. */
    final String name;

    public AccessToken(String token, String userId, String name) {
        this.d = token;
        this.h = userId;
        this.name = name;
    }
}
