// Stand-in for the cloud HTTP client's entity com.libhttp.entity.ThirdPartyLoginResult: the cloud's answer to
// a third-party sign-in, read with Gson from the cloud's JSON.
package com.libhttp.entity;

public class ThirdPartyLoginResult {
    private String error_code;
    private String error;
    private String UserID;
    private String P2PVerifyCode1;
    private String P2PVerifyCode2;
    private String PhoneNO;
    private String Email;
    private String CountryCode;
    private String NickName;
    private String SessionID;
    private String SessionID2;
    private String AutoAllotID;
    private String Reserve;

    public String getError_code() {
        return error_code;
    }

    public String getError() {
        return error;
    }

    public String getUserID() {
        return UserID;
    }

    public String getP2PVerifyCode1() {
        return P2PVerifyCode1;
    }

    public String getP2PVerifyCode2() {
        return P2PVerifyCode2;
    }

    public String getPhoneNO() {
        return PhoneNO;
    }

    public String getEmail() {
        return Email;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public String getNickName() {
        return NickName;
    }

    public String getSessionID() {
        return SessionID;
    }

    public String getSessionID2() {
        return SessionID2;
    }

    public String getAutoAllotID() {
        return AutoAllotID;
    }

    public String getReserve() {
        return Reserve;
    }

    @Override
    public String toString() {
        return "ThirdPartyLoginResult{error_code=" + error_code + ", UserID=" + UserID + "}";
    }
}
