// Stand-in for the LINE SDK's com.linecorp.linesdk.LineCredential: a = the access token.
package com.linecorp.linesdk;

public class LineCredential {
    public final LineAccessToken a;

    public LineCredential(LineAccessToken accessToken) {
        this.a = accessToken;
    }

    @Override
    public String toString() {
        return "LineCredential{accessToken=" + a.a + "}";
    }
}
