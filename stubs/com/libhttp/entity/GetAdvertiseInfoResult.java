// Stand-in for the cloud HTTP client's entity com.libhttp.entity.GetAdvertiseInfoResult: the cloud's answer
// to the ad-info request (error_code "0" on success; show "1" when the app should show ads).
package com.libhttp.entity;

public class GetAdvertiseInfoResult {
    private String error_code;
    private String show;

    public GetAdvertiseInfoResult(String error_code, String show) {
        this.error_code = error_code;
        this.show = show;
    }

    public String getError_code() {
        return error_code;
    }

    public String getShow() {
        return show;
    }
}
