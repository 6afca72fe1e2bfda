/*
 * Startup splash screen that decides whether to show a splash ad, then opens the main screen, or
 * the login screen when a stored host value has changed. onCreate reads any alarm push data from
 * the launch intent, checks whether the phone is on a device's AP Wi-Fi, registers a receiver, and
 * then either fetches an ad or moves on at once. Every exit path runs through goToNext, which is
 * gated by canJump. onPause and onResume toggle canJump so that the screen only switches while
 * this activity is in the foreground.
 */
package com.landalia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.ApUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.libhttp.entity.GetAdvertiseInfoResult;
import com.libhttp.http.HttpMethods;
import com.libhttp.subscribers.SubscriberListener;
import com.p2p.core.b.a_2;
import com.p2p.core.utils.e_2;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.valtano.push.a.AlarmPush;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends BaseActivity implements SplashADListener {

    private RelativeLayout bottomLayout;
    private SplashAD splashAD;
    private ViewGroup container;
    private TextView skipView;
    private String skiptxt;
    private Context context;
    private boolean isRegFilter = false;
    /**
     * Static, so it outlives this instance; getIsConnectApWifi resets it on each launch before
     * deciding, and it is passed to MainActivity as an extra.
     */
    private static boolean isConnectApWifi = false;
    /**
     * Navigation gate: goToNext only leaves when this is true, otherwise it sets it, so the next
     * goToNext or onResume completes the jump.
     */
    public boolean canJump = false;
    private int minSplashTimeWhenNoAD = 1000;//没有广告数据厚，SplashActivity至少存活的时间。
    private long fetchSplashADTime = 0;//拉取广告开始时间
    public static final int MAX_DISPLAY_ADS_TIME = 6000;//广告最大的展示时间 单位：毫秒
    /**
     * Whole seconds left on the ad at the last tick; a value above zero at dismissal is counted as
     * a skip click.
     */
    private int lastAdsTime = 0;
    private Activity mActivity;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms between refreshes of the server-side ad switch.
     */
    public static final int FETCH_WEB_ADS_INTERFACE_INTERVAL = 24 * 60 * 60 * 1000; //获取广告信息接口的调用时间间隔
    public static final  String AD_IS_NEED_REQUEST_PERMISSION = "is_need_request_ad_permission";//广告是否需要申请权限
    /**
     * Set when ads are wanted but a required permission is missing; passed to MainActivity under
     * AD_IS_NEED_REQUEST_PERMISSION.
     */
    private boolean isNeedRequestAdPermission = false;
    /**
     * Every message delivered to handleMessage opens login. Runnables posted with postDelayed run
     * as their own callback instead, so the onNoAD delay does not reach this code.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are swallowed so the splash can only be left through goToNext or the
        // receiver.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理立即体验的广播
     */
    BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike goToNext, this path passes only the AP Wi-Fi flag and not the ad permission
            // flag.
            if (intent.getAction().equals("start_experience")) {
                //立即体验
                Intent intentAct = new Intent(LogoActivity.this, MainActivity.class);
                intentAct.putExtra("isConnectApWifi", isConnectApWifi);
                startActivity(intentAct);
                finish();
            }

        }
    };


    @Override
    public int getActivityInfo_2() {
        return 0;
    }

    @Override
    protected boolean isSetStatusColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the window shows no default background behind the
        // layout.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        context = this;
        mActivity = this;
        setContentView(R.layout.activity_logo);
        NpcCommon.isShowLocalDevice = true;
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        skiptxt = getString(R.string.click_skip_advertise);
        // Both checks run before the task-root test, so alarm handling and the AP account setup
        // happen even when this instance finishes immediately.
        getAlarmMesge();
        getIsConnectApWifi();
        // When launched into an existing task, this copy just closes; the receiver is then never
        // registered, which is why onDestroy checks isRegFilter.
        if (!this.isTaskRoot()) {
            finish();
        } else {
            regFilter();
            //加载广告
            if (isNeedLoadAds()) {
                // A position id can be supplied through debug data under the key "ps"; an empty
                // result falls back to the default id.
                String positionId = Utils.resolveDebugData(SharedPreferencesManager.getInstance().getInputDebugData(this), "ps");
                Log.d("get_test_position_id", "position id:" + positionId);
                if (TextUtils.isEmpty(positionId)) {
                    //广点通默认ID
                    Log.d("get_test_position_id", "default id:YOUR_SPLASH_POS_ID");
                    fetchSplashAds(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);

                } else {
                    fetchSplashAds(this, container, skipView, "YOUR_GDT_APP_ID", positionId, this, 0);
                }

            } else {
                // Set first so goToNext navigates at once instead of only arming the flag.
                canJump = true;
                goToNext();
            }
        }
    }

    private void goToNext(){
        if (canJump){
            String lastHost = SharedPreferencesManager.getInstance().getData(context, "gwell_debug", "lastIndexHost");
            String indexHost = SharedPreferencesManager.getInstance().getData(context, "gwell_debug", "indexHost");
            // 服务器地址已更改，跳转到登录界面
            if (!TextUtils.isEmpty(indexHost) && !indexHost.equals(lastHost)) {
                Message message = new Message();
                message.what = 17;
                // Drops a pending message of the same kind so repeated calls queue only one
                // delayed login launch.
                handler.removeMessages(17);
                handler.sendMessageDelayed(message, 1000);
            } else {
                Intent intentAct = new Intent(LogoActivity.this, MainActivity.class);
                intentAct.putExtra("isConnectApWifi", isConnectApWifi);
                intentAct.putExtra(AD_IS_NEED_REQUEST_PERMISSION,isNeedRequestAdPermission);
                startActivity(intentAct);
                finish();
            }

        }else {
            canJump = true;
        }
    }

    private boolean isNeedLoadAds() {
        boolean flag = false;
        // Alarm launches and users not logged in never see ads, so alarm handling is not delayed.
        if (isAlarm || !Utils.verifyLogin()) {
            return flag;
        }
        //华语环境才加入广告
        if (!Utils.isZh_CN(this)) {
            return flag;
        }
        boolean isNeedLoad = SharedPreferencesManager.getInstance().getIsNeedLoadAdsFlag(this);
        long lastFetchWebAdsInterfaceTime = SharedPreferencesManager.getInstance().getLastFetchWebAdsInterfaceTime(this);
        //请求24小时更新一次广告信息。
        long now = System.currentTimeMillis();
        // A last fetch time of 0 always passes this test, so the first launch refreshes too. The
        // refresh is asynchronous, so this launch still decides with the previously stored flag.
        if ((now - lastFetchWebAdsInterfaceTime) > FETCH_WEB_ADS_INTERFACE_INTERVAL) {
            getAdvertiseInfo();
        }

        // If any of the five permissions is missing, ads are skipped for this launch and
        // MainActivity is told to request them.
        if (!PermissionUtils.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")){
            isNeedRequestAdPermission = true;
        }else {
            flag = isNeedLoad;
        }

        return flag;
    }


    private void getAdvertiseInfo() {
        //http
        a_2.a_3.a();
        SubscriberListener subscriberListener = new SubscriberListener<GetAdvertiseInfoResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(GetAdvertiseInfoResult getAdvertiseInfoResult) {
                // Only a response with error code "0" and a non-empty show value is stored; on
                // error nothing is saved, so the refresh is retried on the next launch.
                if ("0".equals(getAdvertiseInfoResult.getError_code()) && !TextUtils.isEmpty(getAdvertiseInfoResult.getShow())) {
                    long now = System.currentTimeMillis();
                    SharedPreferencesManager.getInstance().putLastFetchWebAdsInterfaceTime(MyApp.app, now);
                    // "1" enables ads; any other non-empty value disables them.
                    boolean isNeedLoadAds = "1".equals(getAdvertiseInfoResult.getShow()) ? true : false;
                    SharedPreferencesManager.getInstance().putIsNeedLoadAdsFlag(MyApp.app, isNeedLoadAds);
                }
            }

            @Override
            public void onError(String errorInfo, Throwable throwable) {

            }


        };
        HttpMethods.getInstance().getAdvertiseInfo(subscriberListener);
    }


    private void fetchSplashAds(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Start time used by onNoAD to keep the splash visible for at least minSplashTimeWhenNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        // The SDK reports to adListener, here this activity: present, tick, click, dismiss or
        // no-ad.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * 获取是否连上ap wifi
     */
    public void getIsConnectApWifi() {
        isConnectApWifi = false;
        String wifi = WifiUtils.getInstance().getConnectWifiName();
        if (wifi.length() > 0) {
            // wifi名称可能带有双引号，
            if (wifi.charAt(0) == '"') {
                // Drops the first and last character, for example "\"Cam_AP\"" becomes "Cam_AP"; a
                // closing quote is assumed.
                wifi = wifi.substring(1, wifi.length() - 1);
            }

            boolean flag = ApUtils.isApWifi(wifi);
            if (flag) {
                // 判断是否连接上ap wifi
                // 根据名称，查找设备
                final String wifiName = wifi;
                // Looks up the device that matches this AP name.
                DataManager.findApDeviceByApName(context, wifiName);
                //获取ap wifi的 three number
                String threeNumber = ApUtils.wifiNameSubToContactID(wifiName);
                //离线模式下使用固定的账号信息
                Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
                // With no saved account, a new one is created so offline mode still has an active
                // account.
                if (account == null) {
                    account = new Account();
                }

                // Fixed offline values overwrite the session fields of any real account before it
                // is saved as the active one.
                account.three_number = "0517401";
                account.rCode1 = "0";
                account.rCode2 = "0";
                account.sessionId = "0";
                account.email = "";
                account.phone = "";
                account.nickName = "";
                account.wxnickname = "";
                AccountPersist.getInstance().setActiveAccount(MyApp.app, account);
                // Read back from the persisted account so the global number matches what was
                // stored.
                NpcCommon.mThreeNum = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app).three_number;
                isConnectApWifi = true;
            } else {
                isConnectApWifi = false;
            }


        }
    }

    private void regFilter() {
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("start_experience");

        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // within this app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground disarms navigation, so a dismissal while paused only re-arms
        // canJump for onResume.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is false, so this only sets it; if the ad ended while
        // paused, canJump is true here and the jump completes.
        if(canJump){
            goToNext();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消广播注册
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }


    @Override
    public void onADDismissed() {
        Log.d("get_skip_view","last time: "+lastAdsTime);
        // lastAdsTime above zero means time was still left, so the dismissal is counted as a skip
        // click.
        if(lastAdsTime>0){
            e_2.a(this, "click_skip_ads_view", "the view of skip ads was clicked");
        }
        lastAdsTime = 0;
        e_2.c(this, "browse_splash_advertise", "browse the time of splash advertise");
        // Also reached when the ad runs out, since the dismiss callback covers both cases.
        goToNext();
    }

    @Override
    public void onNoAD(AdError adError) {
        long alreadyDelay = System.currentTimeMillis() - fetchSplashADTime;
        // Pads the wait up to 1000 ms after the fetch started: a failure after 300 ms waits 700
        // ms, one after 1500 ms waits 0.
        long shouldDelay = alreadyDelay > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelay;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               goToNext();
            }
        }, shouldDelay);
    }

    @Override
    public void onADPresent() {
        // The skip view is only made visible once an ad is actually on screen.
        skipView.setVisibility(View.VISIBLE);
        e_2.b(this,"browse_splash_advertise","browse the time of splash advertise");
    }

    @Override
    public void onADClicked() {
        e_2.a(this,"app_click_advertise","The start page ad was clicked");
    }

    @Override
    public void onADTick(long l) {
        // The cast applies to l before the division, so 2600 ms gives 2 here, while the label
        // below rounds 2.6 up to 3; at 900 ms this field is already 0 while the label still shows
        // 1.
        lastAdsTime = (int) l / 1000;
        skipView.setText(String.format(skiptxt, Math.round(l / 1000f)));
    }

    @Override
    public void onADExposure() {

    }

    /**
     * Set by getAlarmMesge when the launch came from an alarm push; isNeedLoadAds then skips ads.
     */
    boolean isAlarm = false;

    /**
     * An alarm can arrive two ways: intent extras that contain gwId, or a data URI whose
     * pushInfoType query value is "12". Either one sets isAlarm and, after 3 s, clears
     * notifications and shows the alarm. If both are present, two timers are scheduled.
     */
    private void getAlarmMesge() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("gwId") != null) {
                Bundle extras = getIntent().getExtras();
                final String gwItemS = extras.getString("gwItem");
                final String gwOptS = extras.getString("gwOpt");
                final String gwType = extras.getString("gwType");
                final String deviceTypeS = extras.getString("gwDevType");
                final String gwId = extras.getString("gwId");
                final String gwGroupS = extras.getString("gwGroup");
                final String gwAlarmTime = extras.getString("gwAlarmTime");
                final String gwCapNumS = extras.getString("gwCapNum");
                final String gwCapDir = extras.getString("gwCapDir");
                final String gwSensorName = extras.getString("gwSensorName");
                isAlarm = true;
                Log.e("zxy", "gwItemS: " + gwItemS + " gwOptS: " + gwOptS + " gwType:" + gwType + "deviceTypeS: " + deviceTypeS +
                        " gwId: " + gwId + " gwGroupS:" + gwGroupS + "gwAlarmTime: " + gwAlarmTime +
                        " gwCapNumS: " + gwCapNumS + " gwCapDir:" + gwCapDir + "gwSensorName: " + gwSensorName);
                // The task runs on the Timer's own background thread, 3000 ms later, independent
                // of this activity's lifecycle.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        AlarmPush.clearNotifications();
                        AlarmPush.showAlarm(gwId, gwType, gwOptS, gwGroupS,
                                gwItemS, gwAlarmTime, gwCapNumS, gwCapDir,
                                gwSensorName, deviceTypeS);

                    }
                }, 3000);
                // Logs every extra for diagnosis; nothing here changes state.
                for (String key : getIntent().getExtras().keySet()) {
                    Log.e("zxy", "Key: " + key + " Value: " + getIntent().getExtras().get(key));
                }


            }

        }
        Uri uri = getIntent().getData();


        if (uri != null) {
            Log.e("zxy", "getAlarmMesge: " + uri);

            String intent = uri.toString();
            if (!TextUtils.isEmpty(intent)) {
                try {
                    UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer();
                    // Unregistered parameters are accepted and kept, with every character allowed
                    // except NUL, so all push fields can be read by name.
                    urlQuerySanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
                    urlQuerySanitizer.setAllowUnregisteredParamaters(true);
                    //把URL字符串转换成QuerySanitizer，之后便可以包含查询URL的参数
                    urlQuerySanitizer.parseUrl(intent);
                    String pushInfoType = urlQuerySanitizer.getValue("pushInfoType");

                    // Any other pushInfoType, or none, leaves isAlarm unchanged.
                    if ("12".equals(pushInfoType)) {
                        final String gwItemS = urlQuerySanitizer.getValue("gwItem");
                        final String gwOptS = urlQuerySanitizer.getValue("gwOpt");
                        final String gwType = urlQuerySanitizer.getValue("gwType");
                        final String deviceTypeS = urlQuerySanitizer.getValue("gwDevType");
                        final String gwId = urlQuerySanitizer.getValue("gwId");
                        final String gwGroupS = urlQuerySanitizer.getValue("gwGroup");
                        final String gwAlarmTime = urlQuerySanitizer.getValue("gwAlarmTime");
                        final String gwCapNumS = urlQuerySanitizer.getValue("gwCapNum");
                        final String gwCapDir = urlQuerySanitizer.getValue("gwCapDir");
                        final String gwSensorName = urlQuerySanitizer.getValue("gwSensorName");
                        isAlarm = true;
                        new Timer().schedule(new TimerTask() {

                            @Override
                            public void run() {
                                AlarmPush.clearNotifications();
                                AlarmPush.showAlarm(gwId, gwType, gwOptS, gwGroupS,
                                        gwItemS, gwAlarmTime, gwCapNumS, gwCapDir,
                                        gwSensorName, deviceTypeS);
                            }
                        }, 3000);
                    }
                } catch (Exception e) {
                    // A malformed URI is only logged; the launch continues as a normal start.
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("zxy", "getAlarmMesge: " + "null");
        }

        // Records whether this launch entered through an alarm or as a normal start.
        if (isAlarm) {
            e_2.a(context, "Offline_alarm_enter_logo", "Offline alarm enter logo");

        } else {
            e_2.a(context, "normal_start_enter_logo", "normal start enter logo");
        }

    }

}
