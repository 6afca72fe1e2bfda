package com.landalia.data;

/** The account a third-party sign-in (unionId) is linked to. */
public class WeChatLoginRec {
    public String jwlogintype;
    public String jwcontactid;
    public String jwemail;
    public String jwcountrycode;
    public String jwphoneno;
    public String jwautoid;
    public String unionId;
    public String nickname;
    public String headimageurl;
}
