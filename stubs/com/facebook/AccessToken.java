// Stand-in for the Facebook SDK's com.facebook.AccessToken.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;
    /** The signed-in user's name, which the stand-in Graph API answers with. */
    final String name;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
