// Stand-in for the LINE SDK's com.linecorp.linesdk.auth.LineLoginResult: b = response code, c = profile,
// d = credential, e = error.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    public final LineApiResponseCode b;
    public final LineProfile c;
    public final LineCredential d;
    public final LineApiError e;

    public LineLoginResult(LineApiResponseCode code, LineApiError error) {
        this(code, null, null, error);
    }

    public LineLoginResult(LineProfile profile, LineCredential credential) {
        // Success leaves the error null in this stub, unlike the LINE SDK, which sets
        // LineApiError.DEFAULT.
        this(LineApiResponseCode.SUCCESS, profile, credential, null);
    }

    private LineLoginResult(LineApiResponseCode code, LineProfile profile, LineCredential credential, LineApiError error) {
        this.b = code;
        this.c = profile;
        this.d = credential;
        this.e = error;
    }
}
