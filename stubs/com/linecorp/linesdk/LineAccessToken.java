// Stand-in for the LINE SDK's com.linecorp.linesdk.LineAccessToken: a = the token string.
package com.linecorp.linesdk;

public class LineAccessToken {
    public final String a;

    public LineAccessToken(String token) {
        this.a = token;
    }
}
