// Stand-in for the LINE SDK's com.linecorp.linesdk.LineProfile: a = user id, b = display name, c = picture URL.
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {
    public final String a;
    public final String b;
    public final Uri c;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.a = userId;
        this.b = displayName;
        this.c = pictureUrl;
    }

    @Override
    public String toString() {
        return "LineProfile{userId=" + a + ", displayName=" + b + ", pictureUrl=" + c + "}";
    }
}
