// Stand-in for the WeChat user a WeChat authorization gives the app (the user info of the WeChat open API).
package com.tencent.mm.opensdk;

public class WXUserInfo {
    public final String unionid;
    public final String nickname;
    public final String headimgurl;

    public WXUserInfo(String unionid, String nickname, String headimgurl) {
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    @Override
    public String toString() {
        return "WXUserInfo{unionid=" + unionid + ", nickname=" + nickname + "}";
    }
}
