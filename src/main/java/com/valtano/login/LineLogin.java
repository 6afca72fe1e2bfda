/*
 * Runs LINE sign-in and then the app's third-party server login for it, in the same shape as the
 * Facebook handler. startLogin builds a LINE authentication config and launches the LINE activity
 * for a result; onActivityResult turns the returned intent into a LineLoginResult and reports
 * success, cancel or error to the LoginCallback. The caller then hands the profile object to login
 * or bindAccount, which cast it to LineProfile and call the server through doLogin, and on server
 * success to handleLoginResult, which stores the account and opens MainActivity.
 */
package com.valtano.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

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
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.p2p.core.network.HttpApi;
import com.valtano.LoginCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public final class LineLogin implements LoginHandler {


    /**
     * Tags the LINE activity's result so onActivityResult can drop results meant for other
     * requests.
     */
    private static final int REQUEST_CODE = 88;


    /**
     * Set in startLogin and used when the result comes back, so startLogin must run first on this
     * instance.
     */
    LoginCallback callback;


    @Override
    public void startLogin(Activity activity,LoginCallback callback) {
        this.callback=callback;
        try {
            LineAuthenticationConfig.Builder builder = new LineAuthenticationConfig.Builder("");
            LineAuthenticationConfig config = new LineAuthenticationConfig(builder, (byte) 0);

            List<String> scopes = Collections.emptyList();
            if(!config.e){
                com.linecorp.linesdk.a.c_2.a(activity);
            }
            Intent loginIntent = LineAuthenticationActivity.a(activity, config, scopes);
            activity.startActivityForResult(loginIntent,REQUEST_CODE);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
            callback.onError(e);

        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other request codes are only logged, and no callback fires for them.
        if (requestCode != REQUEST_CODE) {
            Log.e("ERROR", "Unsupported Request");
            return;
        }

        final LineLoginResult result;
        // A null intent is turned into an INTERNAL_ERROR result, so it takes the default branch
        // below and reaches callback.onError like any other failure.
        if (data == null) {
            result = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError("Callback intent is null"));
        } else {
            result = LineAuthenticationActivity.a(data);
        }

        // result.b picks the outcome: SUCCESS hands result.c to onSuccess, CANCEL calls onCancel,
        // and every other code passes the text of result.e to onError.
        switch (result.b) {
            case SUCCESS: {
                Logger.log("");
                Logger.log(result.c.toString());
                callback.onSuccess(result.c);
                break;
            }

            case CANCEL:
                callback.onCancel();
                Logger.log("");
                Log.e("ERROR", "LINE Login Canceled by user!!");
                break;

            default:
                callback.onError(new Throwable(result.e.toString()));
                Logger.log(""+result.e.toString());
                Log.e("ERROR", "Login FAILED!");
                Log.e("ERROR", result.e.toString());
        }
    }

    @Override
    public void login(String opotion, Object fbLoginResult, ThirdLoginListener listener) {
        // Plain login sends an empty user name and password to the server.
        doLogin(opotion, "", "", (LineProfile) fbLoginResult, listener);
    }

    @Override
    public void bindAccount(Object fbloginResult, String userName, String password, ThirdLoginListener listener) {
        LineProfile lineProfile = (LineProfile) fbloginResult;
        MD5 md5 = new MD5();
        // The password is MD5-hashed before sending, and the Facebook bind option constant is
        // reused for LINE.
        String md5Str = md5.getMD5ofStr(password);
        doLogin(FBLoginResult.FacebookLoginOptioner.OPTION_THIRD_BIND,userName,md5Str, lineProfile,listener);
    }

    @Override
    public void handleLoginResult(Activity activity,ThirdPartyLoginResult loginResult, Object fbLoginResult) {

        LineProfile lineProfile = (LineProfile) fbLoginResult;
        Logger.log("fbLoginResult = " + lineProfile);
        WeChatLoginRec rec = new WeChatLoginRec();
        // Long parsing normalizes the codes, e.g. "0042" becomes "42"; a null or non-numeric code
        // throws NumberFormatException before anything is saved.
        String rCode1 = String.valueOf(Long.parseLong(loginResult.getP2PVerifyCode1()));
        String rCode2 = String.valueOf(Long.parseLong(loginResult.getP2PVerifyCode2()));
        // An existing active account is reused, so any field not assigned below keeps its earlier
        // value.
        Account activeAccountInfo = AccountPersist.getInstance().getActiveAccountInfo(activity);
        if (activeAccountInfo == null) {
            activeAccountInfo = new Account();
        }
        activeAccountInfo.three_number = loginResult.getUserID();
        activeAccountInfo.phone = loginResult.getPhoneNO();
        activeAccountInfo.email = loginResult.getEmail();
        activeAccountInfo.sessionId = loginResult.getSessionID();
        activeAccountInfo.rCode1 = rCode1;
        activeAccountInfo.rCode2 = rCode2;
        activeAccountInfo.countryCode = loginResult.getCountryCode();
        activeAccountInfo.logintype = "3";
        activeAccountInfo.nickName = loginResult.getNickName();
        // c is stored as its string form or as an empty string when absent, and an empty b gives
        // an empty nickname.
        activeAccountInfo.wxheadimgurl =  (lineProfile!=null && lineProfile.c!=null ?lineProfile.c.toString():"");
        activeAccountInfo.wxnickname =   TextUtils.isEmpty(lineProfile.b)? "":lineProfile.b;
        activeAccountInfo.autoid = loginResult.getAutoAllotID();
        activeAccountInfo.SessionId2 = loginResult.getSessionID2();
        activeAccountInfo.reserve = loginResult.getReserve();
        rec.jwlogintype = "2";
        rec.jwcontactid = loginResult.getUserID();
        rec.jwemail = loginResult.getEmail();
        rec.jwcountrycode = loginResult.getCountryCode();
        rec.jwphoneno = loginResult.getPhoneNO();
        rec.jwautoid = loginResult.getAutoAllotID();
        rec.unionId = lineProfile.a;
        rec.nickname =  TextUtils.isEmpty(lineProfile.b)? "":lineProfile.b;
        rec.headimageurl =  (lineProfile.c!=null ?lineProfile.c.toString():"");


        // The record is saved first, then the account is made active, and mThreeNum is read back
        // from the persisted account; finishing the activity leaves MainActivity on top.
        DataManager.updateOrInsertWechatLoginRec(activity,rec);
        AccountPersist.getInstance().setActiveAccount(activity, activeAccountInfo);
        NpcCommon.mThreeNum = AccountPersist.getInstance().getActiveAccountInfo(activity).three_number;
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }


    private void doLogin(final String opotion, String userName, String password, final LineProfile lineProfile, final ThirdLoginListener listener) {
        Logger.log("opotion=" + opotion + "\t user=" + userName + "\t " + lineProfile);
        try {
            HttpApi.Client.init();
            // The profile's a and b fields fill the argument slots that FacebookLogin fills with
            // the Facebook user id and name.
            HttpApi.thirdPartyLogin(opotion,lineProfile.a, userName, password, "", "",lineProfile.b, new SubscriberListener() {
                @Override
                public void onNext(Object o) {
                    ThirdPartyLoginResult thirdPartyLoginResult = (ThirdPartyLoginResult) o;
                    Logger.log("" + thirdPartyLoginResult);
                    // Server codes: "10902002" and "10902013" both mean no such account and go to
                    // onNoUser, "0" is success, any other code goes to onError with the server
                    // message, and a missing or empty code becomes "999".
                    if (!TextUtils.isEmpty(thirdPartyLoginResult.getError_code())) {
                        switch (thirdPartyLoginResult.getError_code()) {
                            case "10902002":
                            case "10902013":
                                Logger.log("服务器中，不存在这个账户");
                                listener.onNoUser();
                                break;

                            case "0":
                                //成功
                                Logger.log("");
                                listener.onLoginSuccess(thirdPartyLoginResult);
                                break;
                            default:
                                listener.onError(thirdPartyLoginResult.getError_code(), new Throwable(thirdPartyLoginResult.getError()));
                                break;
                        }
                    } else {
                        listener.onError("999", new Throwable("error_code is null"));
                    }
                }

                @Override
                public void onStart() {
                    Logger.log("");
                    listener.onStart();
                }

                @Override
                public void onError(String code, Throwable e) {
                    Logger.log("" + code + "\n" + e);
                    listener.onError(code, e);
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Encoding and digest exceptions are reported to the listener with the local code
            // "-1".
            e.printStackTrace();
            listener.onError("-1",new Throwable(""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            listener.onError("-1",new Throwable(""));
        }

    }


}
