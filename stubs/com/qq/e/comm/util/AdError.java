// Stand-in for the splash-ad SDK's com.qq.e.comm.util.AdError: why no ad was shown.
package com.qq.e.comm.util;

public class AdError {
    public final int errorCode;
    public final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
