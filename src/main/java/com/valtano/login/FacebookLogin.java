/*
 * Runs Facebook sign-in and then the app's own third-party server login for it. startLogin
 * registers a callback and opens the Facebook permission flow; the result only arrives once the
 * host activity forwards onActivityResult here. A successful sign-in triggers a Graph request
 * whose profile JSON becomes an FBLoginResult handed to the LoginCallback. The caller then passes
 * that object to login or bindAccount, which send it to the server through doLogin, and on server
 * success to handleLoginResult, which stores the account and opens MainActivity.
 */
package com.valtano.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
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
import com.valtano.LoginCallback;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class FacebookLogin implements LoginHandler {


    /**
     * Replaced by every startLogin, onActivityResult and handleLoginResult call, so it holds the
     * activity of the most recent call.
     */
    private Activity activity;

    /**
     * One manager per handler: startLogin registers on it and onActivityResult feeds it, so both
     * must use this same instance.
     */
    private CallbackManager callbackManager = new CallbackManagerImpl();

    /**
     * Set by startLogin and read later from the asynchronous Facebook callbacks, so startLogin
     * must run first.
     */
    LoginCallback callback;


    @Override
    public void startLogin(Activity activity,LoginCallback callback) {
        this.activity=activity;
        this.callback=callback;
        // onStart fires before the Facebook flow opens, ahead of any success, cancel or error.
        callback.onStart();
        LoginManager loginManager = LoginManager.getInstance();
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        final AccessToken accessToken = loginResult.getAccessToken();
                        // The access token carries no profile, so a Graph me request fetches it;
                        // its callback runs after this method has returned.
                        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {                                
                            	// Only a non-null profile object reaches onSuccess; otherwise no
                            	// callback is made for this sign-in.
                            	if(object!=null){
                            		Gson gson = new Gson();
                                    FBLoginResult fbLoginResult = gson.fromJson(object.toString(),FBLoginResult.class);
                                    // Token and user id are taken from the access token and set
                                    // after parsing, so they win over any values the JSON
                                    // produced.
                                    fbLoginResult.setToken(accessToken.getToken());
                                    fbLoginResult.setUserId(accessToken.getUserId());
                                    FacebookLogin.this.callback.onSuccess(fbLoginResult);
                            	}
                                
                            }
                        });
                        Bundle parameters = new Bundle();
                        // This field list decides what the JSON, and so the parsed FBLoginResult,
                        // contains; Gson leaves any field not returned unset.
                        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
                        graphRequest.setParameters(parameters);
                        graphRequest.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        FacebookLogin.this.callback.onCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        FacebookLogin.this.callback.onError(exception);

                    }
                };
        // The callback is registered before the login flow starts so that the result has a
        // receiver.
        loginManager.registerCallback(callbackManager, facebookCallback);
        LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile"));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity=activity;
        // Without this forwarding the registered FacebookCallback never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void login(String opotion, Object fbLoginResult, ThirdLoginListener listener) {
        // Plain login sends an empty user name and password, leaving only the Facebook id and name
        // to identify the user.
        doLogin(opotion,"","",(FBLoginResult) fbLoginResult,listener);
    }

    @Override
    public void bindAccount(Object fbloginResult,String userName,String password,ThirdLoginListener listener) {
        FBLoginResult fbLoginResult = (FBLoginResult) fbloginResult;
        MD5 md5 = new MD5();
        // The password is hashed with the MD5 helper before sending, and the bind option is used
        // in place of a caller-chosen option.
        String md5Str = md5.getMD5ofStr(password);
        doLogin(FBLoginResult.FacebookLoginOptioner.OPTION_THIRD_BIND,userName,md5Str,fbLoginResult,listener);
    }

    @Override
    public void handleLoginResult(Activity activity,ThirdPartyLoginResult loginResult, Object fbLoginResult) {
        this.activity=activity;
        FBLoginResult fbLoginResult1 = (FBLoginResult) fbLoginResult;
        Logger.log("fbLoginResult = " + fbLoginResult1);
        WeChatLoginRec rec = new WeChatLoginRec();
        // Parsing and reprinting normalizes the verify codes, e.g. "0042" becomes "42"; a null or
        // non-numeric code throws NumberFormatException before anything is stored.
        String rCode1 = String.valueOf(Long.parseLong(loginResult.getP2PVerifyCode1()));
        String rCode2 = String.valueOf(Long.parseLong(loginResult.getP2PVerifyCode2()));
        // An existing active account is updated in place, so any field not assigned below keeps
        // its earlier value.
        Account activeAccountInfo = AccountPersist.getInstance().getActiveAccountInfo(this.activity);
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
        // Both the account and the login record tag this sign-in with type "2".
        activeAccountInfo.logintype = "2";
        activeAccountInfo.nickName = loginResult.getNickName();
        if(fbLoginResult1!=null && fbLoginResult1.getPicture()!=null && fbLoginResult1.getPicture().getData()!=null){
            activeAccountInfo.wxheadimgurl = fbLoginResult1.getPicture().getData().getUrl();
        }
        // Last and first names are joined without a separator, e.g. "Lee" and "Ann" give "LeeAnn".
        activeAccountInfo.wxnickname = fbLoginResult1.getLast_name()+fbLoginResult1.getFirst_name();
        activeAccountInfo.autoid = loginResult.getAutoAllotID();
        activeAccountInfo.SessionId2 = loginResult.getSessionID2();
        activeAccountInfo.reserve = loginResult.getReserve();
        rec.jwlogintype = "2";
        rec.jwcontactid = loginResult.getUserID();
        rec.jwemail = loginResult.getEmail();
        rec.jwcountrycode = loginResult.getCountryCode();
        rec.jwphoneno = loginResult.getPhoneNO();
        rec.jwautoid = loginResult.getAutoAllotID();
        rec.unionId = fbLoginResult1.getUserId();
        rec.nickname = fbLoginResult1.getLast_name()+fbLoginResult1.getFirst_name();
        rec.headimageurl = fbLoginResult1.getPicture().getData().getUrl();


        // The login record is saved before the account is made active, and mThreeNum is read back
        // from the persisted account rather than from loginResult.
        DataManager.updateOrInsertWechatLoginRec(this.activity,rec);
        AccountPersist.getInstance().setActiveAccount(activity, activeAccountInfo);
        NpcCommon.mThreeNum = AccountPersist.getInstance().getActiveAccountInfo(activity).three_number;
        Intent intent = new Intent(this.activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing the calling activity leaves MainActivity on top.
        activity.finish();
    }

    private void doLogin(final String opotion, String userName, String password, final FBLoginResult fbloginResult, final ThirdLoginListener listener){
        Logger.log("opotion="+opotion+"\t user="+userName+"\t "+fbloginResult);
        try {
            // The HTTP client is initialised before every request.
            HttpApi.Client.init();
            HttpApi.thirdPartyLogin(opotion,fbloginResult.getUserId(), userName, password, "", "", fbloginResult.getName(), new SubscriberListener() {
                @Override
                public void onNext(Object o) {
                    ThirdPartyLoginResult thirdPartyLoginResult = (ThirdPartyLoginResult) o;
                    Logger.log(""+thirdPartyLoginResult);
                    // Server codes: "10902002" means no such account and goes to onNoUser, "0" is
                    // success, any other code goes to onError with the server's message, and a
                    // missing or empty code becomes the local code "999".
                    if (!TextUtils.isEmpty(thirdPartyLoginResult.getError_code())) {
                        switch (thirdPartyLoginResult.getError_code()) {
                            case "10902002":
                               Logger.log("服务器中，不存在这个账户");
                                listener.onNoUser();
                                break;

                            case "0":
                                //成功
                                Logger.log("");
                                listener.onLoginSuccess(thirdPartyLoginResult);
                                break;
                            default:
                                listener.onError(thirdPartyLoginResult.getError_code(),new Throwable(thirdPartyLoginResult.getError()));
                                break;
                        }
                    } else {
                        listener.onError("999",new Throwable("error_code is null"));
                    }
                }

                @Override
                public void onStart() {
                    Logger.log("");
                    listener.onStart();
                }

                @Override
                public void onError(String code, Throwable e) {
                    Logger.log(""+code+"\n"+e);
                    listener.onError(code,e);
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Encoding and digest exceptions declared by thirdPartyLogin are only printed here, so
            // the listener hears nothing in that case.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }





}
