/*
 * Signs a user in through WeChat authorization and then the app's server. startLogin opens the
 * WeChat auth screen, and onActivityResult turns its result into LoginCallback calls. login and
 * bindAccount both go through doLogin, which calls HttpApi.thirdPartyLogin and maps the server's
 * error_code to ThirdLoginListener calls. handleLoginResult then saves the account and opens the
 * main screen. The callback field is shared state: startLogin must run before onActivityResult,
 * and a later startLogin replaces it.
 */
package com.valtano.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hdl.log.Logger;
import com.landalia.activity.MainActivity;
import com.landalia.data.DataManager;
import com.landalia.data.WeChatLoginRec;
import com.landalia.entity.Account;
import com.landalia.entity.FBLoginResult;
import com.landalia.global.AccountPersist;
import com.landalia.global.MD5;
import com.landalia.global.NpcCommon;
import com.landalia.listener.ThirdLoginListener;
import com.libhttp.entity.ThirdPartyLoginResult;
import com.libhttp.subscribers.SubscriberListener;
import com.p2p.core.network.HttpApi;
import com.tencent.mm.opensdk.WXAuthActivity;
import com.tencent.mm.opensdk.WXUserInfo;
import com.valtano.LoginCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Implements the raw LoginHandler, so profiles arrive as Object and are cast to WXUserInfo;
 * passing any other type throws ClassCastException.
 */
public final class WeixinLogin implements LoginHandler {

    /**
     * Lets onActivityResult ignore results meant for other requests of the same activity.
     */
    private static final int REQUEST_CODE = 87;

    LoginCallback callback;

    @Override
    public void startLogin(Activity activity, LoginCallback callback) {
        this.callback = callback;
        callback.onStart();
        activity.startActivityForResult(WXAuthActivity.authIntent(activity), REQUEST_CODE);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Cancel is checked before the data is read, so a canceled authorization never reaches
        // onError.
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        WXUserInfo userInfo = WXAuthActivity.readResult(data);
        // A null profile from readResult becomes onError instead of onSuccess(null).
        if (userInfo == null) {
            callback.onError(new Throwable("WeChat authorization failed"));
        } else {
            callback.onSuccess(userInfo);
        }
    }

    @Override
    public void login(String opotion, Object userInfo, ThirdLoginListener listener) {
        // A plain sign-in sends an empty user name and password; only bindAccount supplies them.
        doLogin(opotion, "", "", (WXUserInfo) userInfo, listener);
    }

    @Override
    public void bindAccount(Object userInfo, String userName, String password, ThirdLoginListener listener) {
        // The server receives the string getMD5ofStr returns, never the password as typed.
        String md5Str = new MD5().getMD5ofStr(password);
        doLogin(FBLoginResult.FacebookLoginOptioner.OPTION_THIRD_BIND, userName, md5Str, (WXUserInfo) userInfo, listener);
    }

    @Override
    public void handleLoginResult(Activity activity, ThirdPartyLoginResult loginResult, Object userInfo) {
        WXUserInfo wxUserInfo = (WXUserInfo) userInfo;
        Logger.log("wxUserInfo = " + wxUserInfo);
        Account activeAccountInfo = AccountPersist.getInstance().getActiveAccountInfo(activity);
        // With no stored account a fresh Account is filled, so a first sign-in still has an object
        // to save.
        if (activeAccountInfo == null) {
            activeAccountInfo = new Account();
        }
        activeAccountInfo.three_number = loginResult.getUserID();
        activeAccountInfo.phone = loginResult.getPhoneNO();
        activeAccountInfo.email = loginResult.getEmail();
        activeAccountInfo.sessionId = loginResult.getSessionID();
        // Both verify codes must be decimal text: parseLong throws NumberFormatException
        // otherwise, and the round trip drops leading zeros, e.g. "007" becomes "7".
        activeAccountInfo.rCode1 = String.valueOf(Long.parseLong(loginResult.getP2PVerifyCode1()));
        activeAccountInfo.rCode2 = String.valueOf(Long.parseLong(loginResult.getP2PVerifyCode2()));
        activeAccountInfo.countryCode = loginResult.getCountryCode();
        activeAccountInfo.logintype = "1";
        activeAccountInfo.nickName = loginResult.getNickName();
        activeAccountInfo.wxheadimgurl = wxUserInfo.headimgurl;
        // A null or empty WeChat nickname is stored as "", and rec.nickname below reuses this
        // value, so both records agree.
        activeAccountInfo.wxnickname = TextUtils.isEmpty(wxUserInfo.nickname) ? "" : wxUserInfo.nickname;
        activeAccountInfo.autoid = loginResult.getAutoAllotID();
        activeAccountInfo.SessionId2 = loginResult.getSessionID2();
        activeAccountInfo.reserve = loginResult.getReserve();
        WeChatLoginRec rec = new WeChatLoginRec();
        rec.jwlogintype = "1";
        rec.jwcontactid = loginResult.getUserID();
        rec.jwemail = loginResult.getEmail();
        rec.jwcountrycode = loginResult.getCountryCode();
        rec.jwphoneno = loginResult.getPhoneNO();
        rec.jwautoid = loginResult.getAutoAllotID();
        rec.unionId = wxUserInfo.unionid;
        rec.nickname = activeAccountInfo.wxnickname;
        rec.headimageurl = wxUserInfo.headimgurl;

        DataManager.updateOrInsertWechatLoginRec(activity, rec);
        AccountPersist.getInstance().setActiveAccount(activity, activeAccountInfo);
        // Read back after setActiveAccount, so mThreeNum holds the saved account's three_number.
        NpcCommon.mThreeNum = AccountPersist.getInstance().getActiveAccountInfo(activity).three_number;
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the login activity, leaving MainActivity on top.
        activity.finish();
    }

    private void doLogin(String opotion, String userName, String password, WXUserInfo userInfo, final ThirdLoginListener listener) {
        Logger.log("opotion=" + opotion + "\t user=" + userName + "\t " + userInfo);
        try {
            HttpApi.Client.init();
            HttpApi.thirdPartyLogin(opotion, userInfo.unionid, userName, password, "", "", userInfo.nickname, new SubscriberListener<ThirdPartyLoginResult>() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onNext(ThirdPartyLoginResult result) {
                    Logger.log("" + result);
                    // Checked first because a switch on a null String throws NullPointerException;
                    // null and empty codes both map to the local code "999".
                    if (TextUtils.isEmpty(result.getError_code())) {
                        listener.onError("999", new Throwable("error_code is null"));
                        return;
                    }
                    switch (result.getError_code()) {
                        // This code goes to onNoUser instead of onError; "0" alone means success,
                        // and any other code is passed on with the server's error text.
                        case "10902002":
                            listener.onNoUser();
                            break;
                        case "0":
                            listener.onLoginSuccess(result);
                            break;
                        default:
                            listener.onError(result.getError_code(), new Throwable(result.getError()));
                            break;
                    }
                }

                @Override
                public void onError(String code, Throwable e) {
                    listener.onError(code, e);
                }
            });
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // The two checked exceptions from the request set-up are reported as code "-1".
            listener.onError("-1", e);
        }
    }
}
