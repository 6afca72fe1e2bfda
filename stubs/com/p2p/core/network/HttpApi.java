// Stand-in for the P2P core's cloud API (com.p2p.core.network.HttpApi): the cloud's third-party sign-in as a
// plain in-process service keeping its own accounts. Option "2" binds the third-party user to the account
// named by user name and password (the account is made on its first bind); any other option signs in the
// third-party user, which the cloud knows only once bound (else error 10902002).
package com.p2p.core.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.libhttp.entity.ThirdPartyLoginResult;
import com.libhttp.subscribers.SubscriberListener;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class HttpApi {
    private static final String OPTION_BIND = "2";
    private static final SecureRandom random = new SecureRandom();

    private static final class CloudAccount {
        String userId;
        String password;
        String email;
        String phone;
        String nickName;
        String verifyCode1;
        String verifyCode2;
    }

    /** Accounts by user name, and the accounts third-party users are bound to. */
    private static Map<String, CloudAccount> accounts;
    private static Map<String, CloudAccount> links;

    public static final class Client {
        /** Sets up the client: here, the cloud's account store. */
        public static synchronized void init() {
            if (accounts == null) {
                accounts = new HashMap<>();
                links = new HashMap<>();
            }
        }
    }

    /** extra1, extra2: sent empty by the app. */
    public static synchronized void thirdPartyLogin(String option, String thirdUserId, String userName, String password,
            String extra1, String extra2, String nickName, SubscriberListener<ThirdPartyLoginResult> listener)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        listener.onStart();
        JsonObject answer = new JsonObject();
        if (OPTION_BIND.equals(option)) {
            CloudAccount account = accounts.get(userName);
            if (account == null) {
                account = new CloudAccount();
                account.userId = String.valueOf(1000001 + accounts.size());
                account.password = password;
                account.email = userName.contains("@") ? userName : "";
                account.phone = userName.contains("@") ? "" : userName;
                account.nickName = nickName;
                account.verifyCode1 = String.valueOf(random.nextInt(Integer.MAX_VALUE));
                account.verifyCode2 = String.valueOf(random.nextInt(Integer.MAX_VALUE));
                accounts.put(userName, account);
            }
            if (!account.password.equals(password)) {
                answer.addProperty("error_code", "10902003");
                answer.addProperty("error", "wrong user name or password");
                listener.onNext(new Gson().fromJson(answer, ThirdPartyLoginResult.class));
                return;
            }
            links.put(thirdUserId, account);
        }
        CloudAccount account = links.get(thirdUserId);
        if (account == null) {
            answer.addProperty("error_code", "10902002");
            answer.addProperty("error", "third-party user not bound to an account");
        } else {
            answer.addProperty("error_code", "0");
            answer.addProperty("UserID", account.userId);
            answer.addProperty("P2PVerifyCode1", account.verifyCode1);
            answer.addProperty("P2PVerifyCode2", account.verifyCode2);
            answer.addProperty("PhoneNO", account.phone);
            answer.addProperty("Email", account.email);
            answer.addProperty("CountryCode", "");
            answer.addProperty("NickName", account.nickName);
            answer.addProperty("SessionID", session(account, "1"));
            answer.addProperty("SessionID2", session(account, "2"));
            answer.addProperty("AutoAllotID", account.userId);
            answer.addProperty("Reserve", "");
        }
        listener.onNext(new Gson().fromJson(answer, ThirdPartyLoginResult.class));
    }

    private static String session(CloudAccount account, String kind)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((account.userId + ":" + kind + ":" + random.nextLong()).getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
