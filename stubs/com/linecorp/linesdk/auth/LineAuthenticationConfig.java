// Stand-in for the LINE SDK's com.linecorp.linesdk.auth.LineAuthenticationConfig: e = encryptor preparation
// disabled.
package com.linecorp.linesdk.auth;

public class LineAuthenticationConfig {
    public final boolean e;

    public static class Builder {
        final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }
    }

    public LineAuthenticationConfig(Builder builder, byte unused) {
        this.e = false;
    }
}
